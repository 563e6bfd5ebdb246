/*
 * Shows the case document images of one consultation in a grid. onCreateView inflates the layout,
 * finds the grid and hint views, creates a WebHttpConnection that calls back into this fragment
 * and reads DT_RowId. Each onResume shows a progress dialog and requests the document list under
 * flag 1. On success each returned path is made into a full URL with ConfigHttpUrl.getAllWebFile,
 * the list goes to a new GImageAdapter, and showHint gets the item count, or 0 when the server
 * code is not "0". Both callbacks dismiss the dialog first.
 */
package comm.wonhx.doctor.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.adapter.GImageAdapter;
import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.ExaminationAllInfo;
import comm.wonhx.doctor.ui.fragment.base.BaseFragment;
import comm.wonhx.doctor.utils.ShowToast;
import comm.wonhx.doctor.utils.web.ICallBackJson;
import comm.wonhx.doctor.utils.web.WebHttpConnection;

import java.util.ArrayList;
import java.util.List;

public class ConsultCaseFragment extends BaseFragment implements
		ICallBackJson {
	private View view;
	private GridView gridView;
	private LinearLayout rl_tishi ;
	private WebHttpConnection webCon;
	private String url;
	/**
	 * The "0" default is replaced in initData; Bundle.getString gives null if the argument is
	 * absent.
	 */
	String DT_RowId="0";
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_consult_case, null);
		initView();
		initData();
		return view;
	}
	@Override
    public void onResume() {
    	super.onResume();		
    	// Requesting on every resume rebuilds the grid with a fresh adapter each time the fragment
    	// comes back.
    	initHttp();		
    }
	private void initView() {
		gridView=(GridView) view.findViewById(R.id.gridView);
		rl_tishi=(LinearLayout) view.findViewById(R.id.rl_tishi);
		webCon=new WebHttpConnection(this);
	}
	private void initData() {
	  	DT_RowId=getArguments().getString("DT_RowId");
	}
	private void initHttp() {
		buildProgressDialog();
		url=ConfigHttpUrl.getCaseDocumentUrl(DT_RowId);
		webCon.getValue(url, 1);
	}
	@Override
	public void requestJsonOnError(int msgFlag) {
		cancleProgressDialog();
		Toast.makeText(mContext, "网络请求错误", 0).show();
	}
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		cancleProgressDialog();
		// Only flag 1 is ever sent here; any other flag is ignored.
		switch (msgFlag) {
		case 1:
			Log.i("======病例文档=json===", json);
			ExaminationAllInfo caseDoc=JSON.parseObject(json,ExaminationAllInfo.class);
			// If parsing gives null, nothing on screen changes beyond the dismissed dialog.
			if(caseDoc!=null){
				if(caseDoc.getCode().equals("0")){
					List<ExaminationAllInfo.ExaminationAll> data=caseDoc.getData();
					ArrayList<String> pathList=new ArrayList<String>();
					for (ExaminationAllInfo.ExaminationAll examinationAll : data) {
						String path = examinationAll.getPath();
						String allWebPath=ConfigHttpUrl.getAllWebFile(path);
						pathList.add(allWebPath);
					}
			    GImageAdapter adapter=new GImageAdapter(getActivity(), pathList);
				gridView.setAdapter(adapter);
				showHint(data.size(), gridView, rl_tishi);			
				}else{
					ShowToast.Short(getActivity(), caseDoc.getMsg());
					showHint(0, gridView, rl_tishi);									
				}
			}
			break;
		default:
			break;
		}		
	}
	@Override
	public void onClick(View v) {
		
	}

}
