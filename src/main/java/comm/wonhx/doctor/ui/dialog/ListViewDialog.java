/*
 * Shows a dialog that picks one item from a list. The constructor stores the items and a callback.
 * onCreate inflates the list layout and binds a ListViewDialogAdapter over that same list. Each
 * row tap is passed to the callback with the row view, the adapter and the position, so the caller
 * reads the chosen item itself and decides whether to dismiss.
 */
package comm.wonhx.doctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.ListViewDialogAdapter;
import comm.wonhx.doctor.model.ListViewDialogInfo;

import java.util.List;

/**
 * 一些条目的选择对话框
 */
public class ListViewDialog extends Dialog implements AdapterView.OnItemClickListener {
	private Context context;
	private ListView listview;
	private List<ListViewDialogInfo> list;
	private ListViewDialogAdapter adapter;
	private ItemCallback mCallback;

	//	在item条目点击的时候调用
	public interface ItemCallback{
		 /**
		  * The callback receives the adapter built in onCreate, so it can look up the tapped item
		  * by position or update the rows.
		  */
		 void itemClick(View view , ListViewDialogAdapter adapter , int position);
	}

	public ListViewDialog(Context context, List<ListViewDialogInfo> list
			, ItemCallback callback) {
		super(context, R.style.listviewDialog);
		this.context=context;
		this.list=list;
		this.mCallback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view=LayoutInflater.from(context).inflate(R.layout.dialog_listview, null);
		setContentView(view);
		listview=(ListView) view.findViewById(R.id.listview);
		listview.setOnItemClickListener(this);
		// The adapter exists only after onCreate, which is why it is handed to the callback rather
		// than to the constructor's caller.
		adapter=new ListViewDialogAdapter(context, list);
		listview.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// mCallback is used without a null check, so the constructor needs a non-null callback.
		mCallback.itemClick(view,adapter,position);
	}


}
