/*
 * Drives a remote-control panel for one device contact: eight tiles show on/off state, clicks send
 * commands through P2PHandler, and a broadcast receiver applies the replies. onCreateView loads
 * saved tile labels, binds views and registers the receiver, then sends a state read. The reply to
 * that read fills isOpens and CurtainState, which choose the code each later click sends. Custom
 * commands are recorded in CCManager by message id so the receiver can resend them, and clicked
 * positions wait in list until a success or failure reply settles them. Long presses on four tiles
 * open a dialog that renames the tile and stores the name through DataManager.
 */
package com.landalia.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.data.ControllerName;
import com.landalia.data.DataManager;
import com.landalia.global.CCManager;
import com.landalia.global.CustomMode;
import com.landalia.utils.T;
import com.nvas3.R;
import com.p2p.core.P2PHandler;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Acts as the click and long-click listener of all eight tiles, so onClick and onLongClick
 * dispatch on the view id.
 */
public class MonitorRightFragment extends Fragment implements View.OnClickListener,View.OnLongClickListener {

	/**
	 * Read from the fragment arguments under "contact"; its id and password go with every
	 * P2PHandler call.
	 */
	private Contact contact;
	private Context mContext;
	/**
	 * Set to true once regFilter registers br, and back to false after onDestroyView unregisters
	 * it.
	 */
	private boolean isRegFilter = false;

	private View remote_deployment,remote_video,remote_lock, remote_control_tv, remote_control_air_conditioning, remote_control_curtain,
			remote_control_home_appliances,wireless_alarm;
	private ImageView img_remote_deployment,img_remote_video,img_remote_lock, img_remote_control_tv, img_remote_control_air_conditioning, img_remote_control_curtain,
			img_remote_control_home_appliances,img_wireless_alarm;
	/**
	 * Prefix of every custom command; ReadSwitch and getSetCmd pad it with '_' to 16 characters.
	 */
	private final String COMPANY = "ALERTOR";// 发送的联盟码
	/**
	 * True when the last reported defence state was 0, so the next click sends 1. It starts false,
	 * so a click before any report sends 0.
	 */
	boolean isOpenDeployment = false;
	/**
	 * Same rule as isOpenDeployment, for the record tile and its RET_GET_REMOTE_RECORD reports.
	 */
	boolean isOpenRecord = false;
	/**
	 * Positions 0 to 5 are lock, TV, air conditioning, home appliances, wireless alarm and
	 * curtain. The same index selects setOpen, setClose and isOpens, and the label is
	 * textViews[position + 2]. The fields named here are still null when the array is built, so
	 * initComponent fills every slot.
	 */
	private ImageView[] imgs = new ImageView[] { img_remote_lock, img_remote_control_tv,
			img_remote_control_air_conditioning, img_remote_control_home_appliances,img_wireless_alarm, img_remote_control_curtain };
	/**
	 * Labels text1 to text8: 0 is defence, 1 is record, and 2 to 7 follow imgs positions 0 to 5.
	 * Each tag holds the bare name, and the receiver appends a state line to it.
	 */
	private TextView[] textViews = new TextView[8];
	/**
	 * User labels indexed like textViews; null means the layout default. Only indices 3, 4, 5 and
	 * 7 are loaded or edited.
	 */
	private String[] dataBaseNames;
	/**
	 * Layout text of each label, captured in initComponent before a stored name replaces it.
	 */
	private String[] defaultNames;
	/**
	 * Open codes by position; getSetCmd wraps one into a full command, and setClose holds the
	 * matching close codes.
	 */
	private String[] setOpen = new String[] { "1023", "1033", "1043", "1063","1073", "1053" };
	private String[] setClose = new String[] { "1020", "1030", "1040","1060", "1070", "1050" };
	/**
	 * True means the next click sends the setOpen code. A successful reply flips it to false and
	 * shows the item as on; the state read sets it too.
	 */
	boolean[] isOpens = new boolean[] { true,true,true,true,true, true };
	/**
	 * Positions clicked but not yet settled by a RET_CUSTOMCMD reply. A tile clicked twice before
	 * the reply appears twice.
	 */
	ArrayList<Integer> list = new ArrayList<Integer>();
	boolean CurtainIsOpen = true;
	/**
	 * Curtain step used by the next click and by the display: the receiver shows 0 as on, 1 as off
	 * and 2 or 3 as stop. It starts at 1.
	 */
	private int CurtainState = 1;//0开1关 2停 3停

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// The arguments must carry a Serializable Contact under "contact", because contactId is
		// read right below.
		contact = (Contact) getArguments().getSerializable("contact");
		View view = inflater.inflate(R.layout.fragment_monitor_right, container,false);

		// Only the first stored row is used. Its name fields 4, 5, 6 and 8 map into dataBaseNames
		// at the index one lower.
		List<ControllerName> controllerNames = DataManager.findAllControllerName(mContext,contact.contactId);
		dataBaseNames = new String[8];
		defaultNames = new String[8];
		//这里读取用户自定义的标签
		if (controllerNames!=null&&controllerNames.size()>0) {
			ControllerName names = controllerNames.get(0);
			dataBaseNames[3] = names.controllerItemName4;
			dataBaseNames[4] = names.controllerItemName5;
			dataBaseNames[5] = names.controllerItemName6;
			dataBaseNames[7] = names.controllerItemName8;
		}else{
			// With no stored row, a blank ControllerName is inserted for this contact and every
			// label keeps its layout default.
			DataManager.insertControllerName(mContext, new ControllerName(), contact.contactId);
		}
		
		initComponent(view);
		// br is registered before ReadSwitch and getNpcSettings send anything, so their replies
		// can reach it.
		regFilter();
		// Empties CCManager's recorded commands before ReadSwitch adds the first one.
		CCManager.getInstance().clearAllModes();
		ReadSwitch();
		// Requests the device settings; the defence and record tiles change only when their state
		// broadcasts arrive in br.
		P2PHandler.getInstance().getNpcSettings(contact.contactId,contact.contactPassword);
		return view;
	}

	public void initComponent(View view) {
		remote_deployment = view.findViewById(R.id.remote_deployment);
		remote_video = view.findViewById(R.id.remote_video);
		remote_lock = view.findViewById(R.id.remote_lock);
		remote_control_tv = view.findViewById(R.id.remote_control_tv);
		remote_control_air_conditioning = view.findViewById(R.id.remote_control_air_conditioning);
		remote_control_curtain = view.findViewById(R.id.remote_control_curtain);
		remote_control_home_appliances = view.findViewById(R.id.remote_control_home_appliances);
		wireless_alarm = view.findViewById(R.id.wireless_alarm);
		
		img_remote_deployment = (ImageView) view.findViewById(R.id.img_remote_deployment);
		img_remote_video = (ImageView) view.findViewById(R.id.img_remote_video);
		img_remote_lock = (ImageView) view.findViewById(R.id.img_remote_lock);
		img_remote_control_tv = (ImageView) view.findViewById(R.id.img_remote_control_tv);
		img_remote_control_air_conditioning = (ImageView) view.findViewById(R.id.img_remote_control_air_conditioning);
		img_remote_control_curtain = (ImageView) view.findViewById(R.id.img_remote_control_curtain);
		img_remote_control_home_appliances = (ImageView) view.findViewById(R.id.img_remote_control_home_appliances);
		img_wireless_alarm = (ImageView) view.findViewById(R.id.img_wireless_alarm);
		
		imgs[0] = (ImageView) view.findViewById(R.id.img_remote_lock);
		imgs[1] = (ImageView) view.findViewById(R.id.img_remote_control_tv);
		imgs[2] = (ImageView) view.findViewById(R.id.img_remote_control_air_conditioning);
		imgs[3] = (ImageView) view.findViewById(R.id.img_remote_control_home_appliances);
		imgs[4] = (ImageView) view.findViewById(R.id.img_wireless_alarm);
		imgs[5] = (ImageView) view.findViewById(R.id.img_remote_control_curtain);
		
		textViews[0] = (TextView) view.findViewById(R.id.text1);
		textViews[1] = (TextView) view.findViewById(R.id.text2);
		textViews[2] = (TextView) view.findViewById(R.id.text3);
		textViews[3] = (TextView) view.findViewById(R.id.text4);
		textViews[4] = (TextView) view.findViewById(R.id.text5);
		textViews[5] = (TextView) view.findViewById(R.id.text6);
		textViews[6] = (TextView) view.findViewById(R.id.text7);
		textViews[7] = (TextView) view.findViewById(R.id.text8);
		
		// Each label's layout text is saved as its default, and the shown text and tag become the
		// stored name when there is one. Example: if text4 reads "TV" and dataBaseNames[3] is
		// null, both tag and text are "TV".
		for (int i = 0; i < textViews.length; i++) {
			defaultNames[i] = textViews[i].getText().toString();
			String s = "";
			if (dataBaseNames[i]==null) {
				s = defaultNames[i];
			}else{
				s = dataBaseNames[i];
			}

			textViews[i].setTag(s);
			textViews[i].setText(s);
		}
		
		// Every tile gets both listeners, but only four of them act on a long press.
		remote_deployment.setOnClickListener(this);
		remote_video.setOnClickListener(this);
		remote_lock.setOnClickListener(this);
		remote_control_tv.setOnClickListener(this);
		remote_control_air_conditioning.setOnClickListener(this);
		remote_control_curtain.setOnClickListener(this);
		remote_control_home_appliances.setOnClickListener(this);
		wireless_alarm.setOnClickListener(this);
		
		remote_deployment.setOnLongClickListener(this);
		remote_video.setOnLongClickListener(this);
		remote_lock.setOnLongClickListener(this);
		remote_control_tv.setOnLongClickListener(this);
		remote_control_air_conditioning.setOnLongClickListener(this);
		remote_control_curtain.setOnLongClickListener(this);
		remote_control_home_appliances.setOnLongClickListener(this);
		wireless_alarm.setOnLongClickListener(this);
	}

	/**
	 * Sends the state read, which is the padded prefix plus "0000", 20 characters in all. The
	 * returned message id is parsed to an int, and parseInt throws if it is not numeric. The
	 * command is recorded in CCManager under that id so an ACK_RET_CUSTOMCMD retry can resend it.
	 * br handles its reply under RET_CUSTOMCMD result 2, which expects this command in the first
	 * 20 characters of datas.
	 */
	public void ReadSwitch(){
		StringBuffer buffer = new StringBuffer();
		if (COMPANY.length() < 16) {
			buffer.append(COMPANY);
			for (int i = 0; i < 16 - COMPANY.length(); i++) {
				buffer.append("_");
			}
		}
		buffer.append("0");
		buffer.append("0");
		buffer.append("00");
		
		String mesgId =P2PHandler.getInstance().sendCustomCmd(contact.contactId, contact.contactPassword, buffer.toString());
		CustomMode mode = new CustomMode();
		mode.setMesgId(Integer.parseInt(mesgId));
		mode.setCmd(buffer.toString());
		CCManager.getInstance().addGets(mode);	
	}
	
	/**
	 * 获取设置的指令
	 */
	public String getSetCmd(String option){
		// The result is the 16-character prefix + "00" + the 4-character option, 22 characters in
		// all, e.g. prefix + "00" + "1023".
		StringBuffer buffer = new StringBuffer();
		if (COMPANY.length() < 16) {
			buffer.append(COMPANY);
			for (int i = 0; i < 16 - COMPANY.length(); i++) {
				buffer.append("_");
			}
		}
		buffer.append("0");
		buffer.append("0");
		buffer.append(option);
		return buffer.toString();
	}
	
	/***
	 * 注册广播接收器
	 */
	public void regFilter(){
		// Routes five actions to br: defence and record states, the settings ack, and custom
		// command acks and replies. This registration must be matched by the unregisterReceiver in
		// onDestroyView.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.nvas.RET_GET_REMOTE_DEFENCE");
		filter.addAction("com.nvas.RET_GET_REMOTE_RECORD");
		filter.addAction("com.nvas.ACK_RET_CUSTOMCMD");
		filter.addAction("com.nvas.RET_CUSTOMCMD");
		filter.addAction("com.nvas.ACK_RET_GET_NPC_SETTINGS");
		mContext.registerReceiver(br, filter);
		isRegFilter = true;
	}

	/**
	 * Defence and record tiles send the opposite of the last reported state and then re-read
	 * settings. Switch tiles send setOpen or setClose for their position, record the command in
	 * CCManager under its message id and append the position to list. Nothing changes on screen
	 * until the reply arrives in br.
	 */
	public void onClick(View view) {
		CustomMode custom = new CustomMode();
		CCManager cCManager = CCManager.getInstance();
		String cmd = "";
		String id = "";
		int msgid = -1;
		switch (view.getId()) {
		case R.id.remote_deployment:
			if (isOpenDeployment) {
				P2PHandler.getInstance().setRemoteDefence(contact.contactId, contact.contactPassword, 1);
			}else{
				P2PHandler.getInstance().setRemoteDefence(contact.contactId, contact.contactPassword, 0);
			}
			// Reads the settings back so the tile follows the state the device reports rather than
			// the value just requested.
			P2PHandler.getInstance().getNpcSettings(contact.contactId, contact.contactPassword);

			break;
		case R.id.remote_video:
			if (isOpenRecord) {
				P2PHandler.getInstance().setRemoteRecord(contact.contactId, contact.contactPassword, 1);
			}else{
				P2PHandler.getInstance().setRemoteRecord(contact.contactId, contact.contactPassword, 0);
			}
			P2PHandler.getInstance().getNpcSettings(contact.contactId, contact.contactPassword);

			break;
		// Position 0 in isOpens, setOpen, setClose and imgs; the other switch cases differ only in
		// this index.
		case R.id.remote_lock:
			if (isOpens[0]) {
				cmd = getSetCmd(setOpen[0]);
				id = P2PHandler.getInstance().sendCustomCmd(contact.contactId,contact.contactPassword, cmd);
				msgid = Integer.parseInt(id);
				custom.setMesgId(msgid);
				custom.setCmd(cmd);
				cCManager.addGets(custom);
			}else{
				cmd = getSetCmd(setClose[0]);
				id = P2PHandler.getInstance().sendCustomCmd(contact.contactId,contact.contactPassword, cmd);
				msgid = Integer.parseInt(id);
				custom.setMesgId(msgid);
				custom.setCmd(cmd);
				cCManager.addGets(custom);
				}
			list.add(0);
			break;
		case R.id.wireless_alarm:
			if (isOpens[4]) {
				cmd = getSetCmd(setOpen[4]);
				id = P2PHandler.getInstance().sendCustomCmd(contact.contactId,contact.contactPassword, cmd);
				msgid = Integer.parseInt(id);
				custom.setMesgId(msgid);
				custom.setCmd(cmd);
				cCManager.addGets(custom);
			}else{
				cmd = getSetCmd(setClose[4]);
				id = P2PHandler.getInstance().sendCustomCmd(contact.contactId,contact.contactPassword, cmd);
				msgid = Integer.parseInt(id);
				custom.setMesgId(msgid);
				custom.setCmd(cmd);
				cCManager.addGets(custom);
				}
			list.add(4);
			break;
		case R.id.remote_control_air_conditioning:
			if (isOpens[2]) {
				cmd = getSetCmd(setOpen[2]);
				id = P2PHandler.getInstance().sendCustomCmd(contact.contactId,contact.contactPassword, cmd);
				msgid = Integer.parseInt(id);
				custom.setMesgId(msgid);
				custom.setCmd(cmd);
				cCManager.addGets(custom);
			}else{
				cmd = getSetCmd(setClose[2]);
				id = P2PHandler.getInstance().sendCustomCmd(contact.contactId,contact.contactPassword, cmd);
				msgid = Integer.parseInt(id);
				custom.setMesgId(msgid);
				custom.setCmd(cmd);
				cCManager.addGets(custom);
				}
			list.add(2);
			break;
		case R.id.remote_control_home_appliances:
			if (isOpens[3]) {
				cmd = getSetCmd(setOpen[3]);
				id = P2PHandler.getInstance().sendCustomCmd(contact.contactId,contact.contactPassword, cmd);
				msgid = Integer.parseInt(id);
				custom.setMesgId(msgid);
				custom.setCmd(cmd);
				cCManager.addGets(custom);
			}else{
				cmd = getSetCmd(setClose[3]);
				id = P2PHandler.getInstance().sendCustomCmd(contact.contactId,contact.contactPassword, cmd);
				msgid = Integer.parseInt(id);
				custom.setMesgId(msgid);
				custom.setCmd(cmd);
				cCManager.addGets(custom);
				}
			list.add(3);
			break;
		case R.id.remote_control_tv:
			if (isOpens[1]) {
				cmd = getSetCmd(setOpen[1]);
				id = P2PHandler.getInstance().sendCustomCmd(contact.contactId,contact.contactPassword, cmd);
				msgid = Integer.parseInt(id);
				custom.setMesgId(msgid);
				custom.setCmd(cmd);
				cCManager.addGets(custom);
			}else{
				cmd = getSetCmd(setClose[1]);
				id = P2PHandler.getInstance().sendCustomCmd(contact.contactId,contact.contactPassword, cmd);
				msgid = Integer.parseInt(id);
				custom.setMesgId(msgid);
				custom.setCmd(cmd);
				cCManager.addGets(custom);
				}
			list.add(1);
			break;
		case R.id.remote_control_curtain:
				// CurtainState advances at click time, before any reply: 0 goes to 2, 1 to 3, 2 to
				// 1 and 3 to 0. Starting from 1, successive clicks send "1051", "1053", "1051" and
				// "1050", so a stop falls between each open and close.
				switch (CurtainState) {
				case 0:
					CurtainState = 2;
					break;
				case 1: 
					CurtainState = 3;
					break;
				case 2:
					CurtainState = 1;
					break;
				case 3:
					CurtainState = 0;
					break;
				}
				// States 2 and 3 keep this default; only 0 and 1 take setOpen[5] or setClose[5].
				String cmdtemp = "1051";
				switch (CurtainState) {
				case 0:
					cmdtemp = setOpen[5];
					break;
				case 1:
					cmdtemp = setClose[5];
					break;
				}
				String cmdn = getSetCmd(cmdtemp);
				String sn = P2PHandler.getInstance().sendCustomCmd(contact.contactId,contact.contactPassword, cmdn);
				custom.setMesgId(Integer.parseInt(sn));
				custom.setCmd(cmdn);
				cCManager.addGets(custom);
				list.add(5);
			break;
		}
	}
	


	/**
	 * Shows the progress bar in place of the image; updataSwitch does the reverse.
	 */
	public void updataProImg(ProgressBar pro,ImageView img){
		pro.setVisibility(View.VISIBLE);
		img.setVisibility(View.GONE);
	}
	
	public void updataSwitch(ProgressBar pro,ImageView img){
		pro.setVisibility(View.GONE);
		img.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 广播接收者
	 */
	BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// A result of 9998 repeats the settings request; other results are ignored.
			if (intent.getAction().equals("com.nvas.ACK_RET_GET_NPC_SETTINGS")) {
				int result = intent.getIntExtra("result", -1);
				if (result == 9998) {
					P2PHandler.getInstance().getNpcSettings(contact.contactId, contact.contactPassword);
				}
			}else
			if (intent.getAction().equals("com.nvas.RET_GET_REMOTE_DEFENCE")) {
				int state = intent.getIntExtra("state", -1);
				// Only states 1 and 0 change the tile. isOpenDeployment is set to the opposite, so
				// the next click sends the other value.
				if (state == 1) {
					img_remote_deployment.setVisibility(View.VISIBLE);
					img_remote_deployment.setImageState(new int[]{android.R.attr.state_checked}, true);
					textViews[0].setTextColor(0xff009e9d);
					// Because the tag holds the bare name, the new state line replaces the
					// previous one instead of stacking below it.
					textViews[0].setText(textViews[0].getTag()+"\n"+getString(R.string.on));
					isOpenDeployment = false;
				}else 
				if (state == 0) {
					img_remote_deployment.setVisibility(View.VISIBLE);
					img_remote_deployment.setImageState(new int[]{0}, true);
					textViews[0].setTextColor(0xffffffff);
					textViews[0].setText(textViews[0].getTag()+"\n"+getString(R.string.off));
					isOpenDeployment = true;
				}
			}else
			if (intent.getAction().equals("com.nvas.RET_GET_REMOTE_RECORD")) {
				// Handled the same way as defence, on label 1 and isOpenRecord.
				int state = intent.getIntExtra("state", -1);
				if (state == 1) {
					img_remote_video.setVisibility(View.VISIBLE);
					img_remote_video.setImageState(new int[]{android.R.attr.state_checked}, true);
					textViews[1].setTextColor(0xff009e9d);
					textViews[1].setText(textViews[1].getTag()+"\n"+getString(R.string.on));
					isOpenRecord = false;
				}else 
				if (state == 0) {
					img_remote_video.setVisibility(View.VISIBLE);
					img_remote_video.setImageState(new int[]{0}, true);
					textViews[1].setTextColor(0xffffffff);
					textViews[1].setText(textViews[1].getTag()+"\n"+getString(R.string.off));
					isOpenRecord = true;
				}
			}else
			if (intent.getAction().equals("com.nvas.ACK_RET_CUSTOMCMD")) {
				int result = intent.getIntExtra("result", -1);
				// For 9998 the stored command is sent again under a new message id. The old entry
				// is deleted and the mode re-added under the new id, so a later ack for that id
				// still finds it. An unknown id is ignored.
				if (result == 9998) {
					int msgId = intent.getIntExtra("msgId", -1);
					CCManager cCManager = CCManager.getInstance();
					CustomMode mode = cCManager.findModeByMesgId(msgId);
					if (mode != null) {
						String cmd = mode.getCmd();
						String id = P2PHandler.getInstance().sendCustomCmd(contact.contactId,contact.contactPassword, cmd);
						cCManager.deleteModeByMesgId(msgId);
						mode.setMesgId(Integer.parseInt(id));
						cCManager.addGets(mode);
					}
				}else 
				if (result == 9999) {
					// This only shows a password error: the command is not resent, and its
					// position stays in list.
					T.showShort(mContext, R.string.password_error);
				}		
			}else
			if (intent.getAction().equals("com.nvas.RET_CUSTOMCMD")) {
				int result = intent.getIntExtra("result", -1);
				if (result == 1) {//设置成功
					// Every position queued since the last success is applied at once. A position
					// queued twice sent the same code twice, so it is toggled once.
					for (int position : new LinkedHashSet<Integer>(list)) {
						// The curtain icon and label follow CurtainState, which onClick already
						// advanced, instead of toggling.
						if (position == 5) {//如果是窗帘
							if (CurtainState == 0) {
								img_remote_control_curtain.setImageResource(R.mipmap.ring_empty_on);
								textViews[7].setTextColor(0xff009e9d);
								textViews[7].setText(textViews[7].getTag()+"\n"+getString(R.string.on));
							}else if (CurtainState == 1) {
								img_remote_control_curtain.setImageResource(R.drawable.ring_empty);
								textViews[7].setTextColor(0xffffffff);
								textViews[7].setText(textViews[7].getTag()+"\n"+getString(R.string.off));
							}else if (CurtainState == 2 || CurtainState == 3) {
								img_remote_control_curtain.setImageResource(R.mipmap.ring_empty_on_n);
								textViews[7].setTextColor(0xff6699ff);
								textViews[7].setText(textViews[7].getTag()+"\n"+getString(R.string.stop));
							}
						}else{//不是窗帘
							// Other positions flip isOpens and the display. Example: position 1
							// with isOpens[1] true becomes false, imgs[1] is checked and
							// textViews[3] shows the on line.
							if (isOpens[position]) {
								isOpens[position] = false;
								imgs[position].setImageState(new int[]{android.R.attr.state_checked}, true);
								textViews[position+2].setTextColor(0xff009e9d);
								textViews[position+2].setText(textViews[position+2].getTag()+"\n"+getString(R.string.on));
							}else{
								isOpens[position] = true;
								imgs[position].setImageState(new int[]{0}, true);
								textViews[position+2].setTextColor(0xffffffff);
								textViews[position+2].setText(textViews[position+2].getTag()+"\n"+getString(R.string.off));
							}
						}
					}
					// Cleared after the loop so the next clicks start a new batch.
					list.clear();
				}else 
				if (result == 2) {//获取进来的状态
					// The first 20 characters of a reply are the read command sent by ReadSwitch.
					// The rest is '_'-separated states in imgs order. A reply of exactly 20
					// characters leaves one empty field, which fails to parse and is skipped.
					String datas = intent.getStringExtra("datas");
					if (datas == null || datas.length() < 20) {
						return;
					}
					String data = datas.substring(20);
					// Only replies whose character at index 19 is '0' are parsed; the read command
					// ends in "00", so its echo passes.
					if (datas.charAt(19) == '0') {
						String[] Switchs = data.split("_");
						// Fields beyond the sixth are ignored. Example: data "3_0_0_0_0_3" shows
						// the lock on, TV, air conditioning, home appliances and wireless alarm
						// off, and the curtain on with CurtainState 0.
						for (int i = 0; i < Switchs.length && i < imgs.length; i++) {
							int state;
							try {
								state = Integer.parseInt(Switchs[i].trim());
							} catch (NumberFormatException e) {
								continue;
							}
							 // Curtain field 0 sets CurtainState to 1 and field 3 sets it to 0. A
							 // value of 1 shows stop but leaves CurtainState as it was, and other
							 // values change nothing.
							 if (i == 5) {//窗帘
								if (state == 0) {
									CurtainState = 1;
									img_remote_control_curtain.setImageResource(R.drawable.ring_empty);
									textViews[7].setTextColor(0xffffffff);
									textViews[7].setText(textViews[7].getTag()+"\n"+getString(R.string.off));
								}else if (state == 3) {
									CurtainState = 0;
									img_remote_control_curtain.setImageResource(R.mipmap.ring_empty_on);
									textViews[7].setTextColor(0xff009e9d);
									textViews[7].setText(textViews[7].getTag()+"\n"+getString(R.string.on));
								}else if (state == 1) {
									img_remote_control_curtain.setImageResource(R.mipmap.ring_empty_on_n);
									textViews[7].setTextColor(0xff6699ff);
									textViews[7].setText(textViews[7].getTag()+"\n"+getString(R.string.stop));
								}
							 }else{
								// Values other than 0 and 3 leave the switch as it was.
								if (state == 0) {
									isOpens[i] = true;
									imgs[i].setImageState(new int[]{0}, true);
									textViews[i+2].setTextColor(0xffffffff);
									textViews[i+2].setText(textViews[i+2].getTag()+"\n"+getString(R.string.off));
								}else if (state == 3) {
									isOpens[i] = false;
									imgs[i].setImageState(new int[]{android.R.attr.state_checked}, true);
									textViews[i+2].setTextColor(0xff009e9d);
									textViews[i+2].setText(textViews[i+2].getTag()+"\n"+getString(R.string.on));
								}
							 }
						}
					}
				}else {//控制失败
					// The failed positions are dropped, so a later success does not toggle them.
					list.clear();
					T.showShort(mContext, R.string.setting_failed);
				}
			}
		}
	};
	
	/**
	 * 销毁界面
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isRegFilter = true;
		// This pairs with regFilter in onCreateView. Unregistering a receiver that is not
		// registered throws, and leaving br registered would let replies reach views that no
		// longer exist.
		mContext.unregisterReceiver(br);
		isRegFilter = false;
	}
	
	/**
	 * 告诉其他界面，我已经销毁
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Intent it = new Intent();
		// Broadcasts com.nvas.CONTROL_BACK so receivers elsewhere learn this screen has closed;
		// mContext is the activity saved in onCreateView.
		it.setAction("com.nvas.CONTROL_BACK");
		mContext.sendBroadcast(it);
	}
	
	@Override
	public boolean onLongClick(View view) {
		// Only the air conditioning, home appliances, TV and curtain tiles open a rename dialog,
		// and the index is their slot in textViews and dataBaseNames. Returning true for every
		// tile consumes the long press, so no click follows it.
		switch (view.getId()) {
		case R.id.remote_control_air_conditioning:
			creatDialog(4);
			break;
		case R.id.remote_control_home_appliances:
			creatDialog(5);
			break;
		case R.id.remote_control_tv:
			creatDialog(3);
			break;
		case R.id.remote_control_curtain:
			creatDialog(7);
			break;
		}
		return true;
	}
	
	/**
	 * Edits one tile's label. The field starts with the saved name, or is empty with the default
	 * shown as its hint.
	 */
	private void creatDialog(final int index) {
		final Dialog nameDialog = new Dialog(mContext, R.style.CustomnewDialog);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_controller_name, null, false);
		nameDialog.setContentView(view);
		final EditText name = (EditText) view.findViewById(R.id.name);
		String currentName = dataBaseNames[index];
		if (currentName != null) {
			name.setText(currentName);
			name.setSelection(currentName.length());
		}
		name.findFocus();
		name.setHint(defaultNames[index]);
		view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String newName = name.getText().toString();
				// An empty entry is stored as null, which restores the layout default.
				if (TextUtils.isEmpty(newName)) {
					newName = null;
				}
				dataBaseNames[index] = newName;
				textViews[index].setTag(newName == null ? defaultNames[index] : newName);
				String temp = textViews[index].getText().toString();
				// Any state line after the last newline is kept. Example: "TV\nOn" renamed to "Den
				// TV" becomes "Den TV\nOn", while a label with no state line is replaced whole.
				int ind = temp.lastIndexOf('\n');
				if (ind == -1) {
					textViews[index].setText(newName == null ? defaultNames[index] : newName);
				}else {
					temp = (newName == null ? defaultNames[index] : newName)+temp.substring(ind, temp.length());
					textViews[index].setText(temp);
				}
				// Passes index + 1, the same offset onCreateView uses when it reads name fields 4
				// to 8 back into dataBaseNames.
				DataManager.upDataControllerByOne(mContext, contact.contactId, newName,index + 1);
				nameDialog.cancel();
			}
		});
		nameDialog.show();
		//自动弹出键盘
		new Handler().postDelayed(new Runnable() {
			public void run() {
				 // Runs 200 ms after show so the dialog's field is on screen when the keyboard is
				 // requested; SHOW_IMPLICIT asks for the keyboard without forcing it.
				 InputMethodManager im = (InputMethodManager) name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				 im.showSoftInput(name, InputMethodManager.SHOW_IMPLICIT);
			}
		},200);
	}
	
}
