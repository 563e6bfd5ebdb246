/*
 * Title bar that inflates a shared header layout into itself and exposes its title text,
 * right-side text, back icon and progress spinner. The back icon finishes the hosting activity,
 * and the spinner stays hidden until showProgressBar is called.
 */
package comm.wonhx.doctor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import comm.wonhx.doctor.R;

public class CommonBaseTitle extends RelativeLayout{
	private TextView tv_title;
	private ImageView iv_back;
	private TextView tv_next;
	private Context mcontext;
	private View view;
	private ProgressBar progressBar;
	public CommonBaseTitle(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.mcontext=context;
		// With attachToRoot true the call returns this layout, so the lookups below search its
		// newly inflated children.
		view=LayoutInflater.from(context).inflate(R.layout.activity_head, this, true);
		tv_title=(TextView) view.findViewById(R.id.tv_title);
		iv_back=(ImageView) view.findViewById(R.id.iv_back);
		tv_next=(TextView) view.findViewById(R.id.tv_next);
		progressBar=(ProgressBar) view.findViewById(R.id.progressbar);
		progressBar.setVisibility(View.GONE);
		// The click casts the construction context to Activity, so the bar must be created with an
		// activity context.
		iv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				((Activity)mcontext).finish();
			}
		});
		
	}
	/**
	 * Does not inflate the layout, so every child field stays null; the methods below need the
	 * attribute constructor, which XML inflation uses.
	 */
	public CommonBaseTitle(Context context){
		super(context);
		this.mcontext=context;
	}
	public void setTitle(String title){
		tv_title.setText(title);
	}
	public TextView getTv_next(){
		return tv_next;
	}
	public ImageView getIv_back(){
		return iv_back;
	}
	
	public void setRightTitle(String title){
		tv_next.setText(title);
	}
	public ProgressBar getProgressBar(){
		return progressBar;
	}
	public void showProgressBar(){
		progressBar.setVisibility(View.VISIBLE);
	}
	public void hideProgressBar(){
		progressBar.setVisibility(View.GONE);
	}
}
