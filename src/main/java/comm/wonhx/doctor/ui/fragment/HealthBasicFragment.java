/*
 * Shows a patient's basic health-record page: onCreateView inflates the layout, binds the text
 * views through initView, then posts an empty parameter set to the getHealthrecord endpoint for
 * the pMemberId argument, with request flag 1. The WebHttpConnection reports back through the two
 * ICallBackJson methods below. Both of them dismiss the progress dialog, and the error path also
 * shows a short toast.
 */
package comm.wonhx.doctor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.config.Config;
import comm.wonhx.doctor.ui.fragment.base.BaseFragment;
import comm.wonhx.doctor.utils.web.ICallBackJson;
import comm.wonhx.doctor.utils.web.WebHttpConnection;

public class HealthBasicFragment extends  BaseFragment implements ICallBackJson{
	TextView nameet,ageet,sexet,idcard, telphoneet,addresset,worket,connet,lianxinrenphoneet;
	TextView birthday_year,jiandangtimeet_year,jiandangrenet;
	String url;
	Button editBtn;
	private WebHttpConnection webHttpconnection;
	TextView marryOrNot;
	String maleString,femaleString,marrysString,nomarrystring;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.fragment_basicinfo_show, container,false);
		initView(view);
		// getArguments() returns null when the fragment was created without an arguments Bundle,
		// so this call then throws. If the Bundle lacks the pMemberId key, the id is null and the
		// URL ends in the text null.
		String pMemberIdString=getArguments().getString("pMemberId");
		webHttpconnection = new WebHttpConnection(this);
		// The id is appended as a path segment after Config.hostUrl, so id 42 gives hostUrl +
		// getHealthrecord/42.
		url=Config.hostUrl+"getHealthrecord/"+pMemberIdString;
		RequestParams requestParams=new RequestParams();
		webHttpconnection.postValue(url, requestParams, 1);
		return view;
	}
	public void initView(View view){
		nameet=(TextView) view.findViewById(R.id.name);
		ageet=(TextView) view.findViewById(R.id.age);
		sexet=(TextView) view.findViewById(R.id.gender);
		birthday_year=(TextView) view.findViewById(R.id.birthday_year);
		idcard=(TextView) view.findViewById(R.id.idCard);
		telphoneet=(TextView) view.findViewById(R.id.telephone);
		addresset=(TextView) view.findViewById(R.id.address);
		worket=(TextView) view.findViewById(R.id.work);
		marryOrNot=(TextView) view.findViewById(R.id.marryOrNot);
		connet=(TextView) view.findViewById(R.id.contact_person);
		lianxinrenphoneet=(TextView) view.findViewById(R.id.contact_phone);
		jiandangtimeet_year=(TextView) view.findViewById(R.id.create_time);
		jiandangrenet=(TextView) view.findViewById(R.id.creater);
	}
	@Override
	public void onClick(View v) {

	}
	@Override
	public void requestJsonOnSucceed(String json, int msgFlag) {
		cancleProgressDialog();

	}

	@Override
	public void requestJsonOnError(int msgFlag) {
		cancleProgressDialog();
		// The toast shows a fixed Chinese message saying that fetching the data failed.
		Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
	}

}
