/*
 * Drives eight on/off controls of the device passed in the arguments as "contact" by sending P2P
 * custom commands and following the device's replies. onCreateView loads saved labels, wires the
 * views, registers the receiver and sends one state read. Each click sends a command for the
 * control's current state, registers it with CCManager under its message id and queues the
 * control's index in list. The receiver resends commands acknowledged with 9998, flips the queued
 * controls on a result-1 reply and reloads every state from a result-2 reply. A long press opens a
 * dialog that renames a control and stores the label.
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
import android.util.Log;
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
 * Index 0 to 7 names the same control in imgs, textViews, dataBaseNames, defaultNames, isopens,
 * setOpens, setClose and list, in the order the views are wired in initComponent.
 */
public class MonitorThreeFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    private View living_room_lights, the_balcony_lights, the_bedroom_light, corridor_lights;
    private View reception_mode, eating_patterns, theater_mode, sleep_mode;

    private ImageView img_living_room_lights, img_the_balcony_lights, img_the_bedroom_light, img_corridor_lights;
    private ImageView img_reception_mode, img_eating_patterns, img_theater_mode, img_sleep_mode;

    /**
     * The host activity, set in onCreateView; the receiver is registered on it and dialogs are
     * built with it.
     */
    private Context mContext;
    private boolean isRegFilter = false;
    private Contact contact;
    /**
     * Padded with '_' to 16 characters, this forms the start of every command sent.
     */
    private final String COMPANY = "ALERTOR";
    private ImageView[] imgs = new ImageView[8];
    private TextView[] textViews = new TextView[8];
    /**
     * Saved label per control, or null where none is saved; filled from controllerItemName9 to
     * controllerItemName16.
     */
    private String[] dataBaseNames;
    /**
     * The labels the layout's text1..text8 carry, read before they are overwritten; used whenever
     * no saved label exists.
     */
    private String[] defaultNames;

    /**
     * true means the next click sends the open code, so the control is shown as off. It is flipped
     * when a RET_CUSTOMCMD with result 1 arrives, never at click time, and set by the state read.
     */
    private boolean[] isopens = {true, true, true, true, true, true, true, true};

    /**
     * setOpens[i] is sent when isopens[i] is true and setClose[i] otherwise; each four-character
     * code is appended after the 18-character header built in getSetCmd.
     */
    String[] setOpens = {"1103", "1113", "1123", "1133", "1143", "1153", "1163", "1173"};
    String[] setClose = {"1100", "1110", "1120", "1130", "1140", "1150", "1160", "1170"};
    String commandRead;
    String command;
    String commandType = "0";
    String option = "0";

    String readlight = "01";
    private int currentMode;
    /**
     * Indices clicked but not yet confirmed by the device. All of them are consumed and cleared
     * together on the next RET_CUSTOMCMD with result 1, and dropped on a failed one.
     */
    ArrayList<Integer> list = new ArrayList<Integer>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // The arguments must hold a serialized Contact under "contact"; every command and database
        // call uses its contactId and contactPassword.
        contact = (Contact) getArguments().getSerializable("contact");
        View view = inflater.inflate(R.layout.fragment_monitorthree, container, false);

        // Only the first stored row is read.
        List<ControllerName> controllerNames = DataManager.findAllControllerName(mContext, contact.contactId);

        dataBaseNames = new String[8];
        defaultNames = new String[8];

        if (controllerNames != null && controllerNames.size() > 0) {
            ControllerName controllerName = controllerNames.get(0);
            dataBaseNames[0] = controllerName.controllerItemName9;
            dataBaseNames[1] = controllerName.controllerItemName10;
            dataBaseNames[2] = controllerName.controllerItemName11;
            dataBaseNames[3] = controllerName.controllerItemName12;
            dataBaseNames[4] = controllerName.controllerItemName13;
            dataBaseNames[5] = controllerName.controllerItemName14;
            dataBaseNames[6] = controllerName.controllerItemName15;
            dataBaseNames[7] = controllerName.controllerItemName16;
        } else {
            // With no stored row, a blank one is inserted and dataBaseNames stays all null, so
            // every label falls back to the layout text.
            ControllerName controllerName = new ControllerName();
            DataManager.insertControllerName(mContext, controllerName, contact.contactId);
        }
        // The name arrays must exist before initComponent fills the labels, and the receiver is
        // registered before ReadSwitch so its reply can be caught.
        initComponent(view);
        regFilter();
        // Empties CCManager's tracked commands before the state read is added to it.
        CCManager.getInstance().clearAllModes();
        ReadSwitch();
        return view;
    }

    public void initComponent(View view) {
        living_room_lights = view.findViewById(R.id.living_room_lights);
        the_balcony_lights = view.findViewById(R.id.the_balcony_lights);
        the_bedroom_light = view.findViewById(R.id.the_bedroom_light);
        corridor_lights = view.findViewById(R.id.corridor_lights);
        reception_mode = view.findViewById(R.id.reception_mode);
        eating_patterns = view.findViewById(R.id.eating_patterns);
        theater_mode = view.findViewById(R.id.theater_mode);
        sleep_mode = view.findViewById(R.id.sleep_mode);

        img_living_room_lights = (ImageView) view.findViewById(R.id.img_living_room_lights);
        img_the_balcony_lights = (ImageView) view.findViewById(R.id.img_the_balcony_lights);
        img_the_bedroom_light = (ImageView) view.findViewById(R.id.img_the_bedroom_light);
        img_corridor_lights = (ImageView) view.findViewById(R.id.img_corridor_lights);
        img_reception_mode = (ImageView) view.findViewById(R.id.img_reception_mode);
        img_eating_patterns = (ImageView) view.findViewById(R.id.img_eating_patterns);
        img_theater_mode = (ImageView) view.findViewById(R.id.img_theater_mode);
        img_sleep_mode = (ImageView) view.findViewById(R.id.img_sleep_mode);

        // The same image views as the img_ fields, held by index so the receiver can update any
        // control by number.
        imgs[0] = (ImageView) view.findViewById(R.id.img_living_room_lights);
        imgs[1] = (ImageView) view.findViewById(R.id.img_the_balcony_lights);
        imgs[2] = (ImageView) view.findViewById(R.id.img_the_bedroom_light);
        imgs[3] = (ImageView) view.findViewById(R.id.img_corridor_lights);
        imgs[4] = (ImageView) view.findViewById(R.id.img_reception_mode);
        imgs[5] = (ImageView) view.findViewById(R.id.img_eating_patterns);
        imgs[6] = (ImageView) view.findViewById(R.id.img_theater_mode);
        imgs[7] = (ImageView) view.findViewById(R.id.img_sleep_mode);

        textViews[0] = (TextView) view.findViewById(R.id.text1);
        textViews[1] = (TextView) view.findViewById(R.id.text2);
        textViews[2] = (TextView) view.findViewById(R.id.text3);
        textViews[3] = (TextView) view.findViewById(R.id.text4);
        textViews[4] = (TextView) view.findViewById(R.id.text5);
        textViews[5] = (TextView) view.findViewById(R.id.text6);
        textViews[6] = (TextView) view.findViewById(R.id.text7);
        textViews[7] = (TextView) view.findViewById(R.id.text8);

        // defaultNames is read before setText overwrites the layout text; reversing the two lines
        // would make the saved label its own default.
        for (int i = 0; i < textViews.length; i++) {
            defaultNames[i] = textViews[i].getText().toString();
            // The tag keeps the bare label; the receiver later sets the text to tag plus a newline
            // and the on or off string.
            String tag = dataBaseNames[i] != null ? dataBaseNames[i] : defaultNames[i];
            textViews[i].setTag(tag);
            textViews[i].setText(tag);
        }

        living_room_lights.setOnClickListener(this);
        the_balcony_lights.setOnClickListener(this);
        the_bedroom_light.setOnClickListener(this);
        corridor_lights.setOnClickListener(this);
        reception_mode.setOnClickListener(this);
        eating_patterns.setOnClickListener(this);
        theater_mode.setOnClickListener(this);
        sleep_mode.setOnClickListener(this);

        // Long presses open the rename dialog for the pressed control.
        living_room_lights.setOnLongClickListener(this);
        the_balcony_lights.setOnLongClickListener(this);
        the_bedroom_light.setOnLongClickListener(this);
        corridor_lights.setOnLongClickListener(this);
        reception_mode.setOnLongClickListener(this);
        eating_patterns.setOnLongClickListener(this);
        theater_mode.setOnLongClickListener(this);
        sleep_mode.setOnLongClickListener(this);
    }

    /**
     * Builds a 20-character state request: "ALERTOR" plus nine underscores, then "0", "0" and
     * "01", giving "ALERTOR_________0001". It is tracked in CCManager so a 9998 acknowledgement
     * can resend it; the states come back as a RET_CUSTOMCMD with result 2.
     */
    public void ReadSwitch() {

        StringBuffer sb1 = new StringBuffer();
        // Company name padded with '_' to 16 characters
        if (COMPANY.length() < 16) {
            sb1.append(COMPANY);
            for (int i = 0; i < 16 - COMPANY.length(); i++) {
                sb1.append("_");
            }
        }

        sb1.append("0");
        sb1.append("0");
        sb1.append("01");
        String mesgId = P2PHandler.getInstance().sendCustomCmd(contact.contactId, contact.contactPassword, sb1.toString());
        CustomMode cm = new CustomMode();
        // The id returned by sendCustomCmd is parsed as an int; text that is not a number makes
        // Integer.parseInt throw NumberFormatException.
        cm.setMesgId(Integer.parseInt(mesgId));
        cm.setCmd(sb1.toString());
        CCManager.getInstance().addGets(cm);
    }

    /**
     * Registered without a Handler, so onReceive runs on the main thread and may update views
     * directly.
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nvas.ACK_RET_CUSTOMCMD");
        filter.addAction("com.nvas.RET_CUSTOMCMD");
        filter.addAction("com.nvas.ACK_RET_GET_NPC_SETTINGS");
        mContext.registerReceiver(br, filter);
    }

    /**
     * Same 18-character header as ReadSwitch, followed by the given code; getSetCmd("1103") gives
     * "ALERTOR_________001103", 22 characters.
     */
    public String getSetCmd(String opCode) {
        StringBuffer sb1 = new StringBuffer();
        if (COMPANY.length() < 16) {
            sb1.append(COMPANY);
            for (int i = 0; i < 16 - COMPANY.length(); i++) {
                sb1.append("_");
            }
        }
        sb1.append("0");
        sb1.append("0");
        sb1.append(opCode);
        return sb1.toString();
    }

    /**
     * Only sends and queues; isopens and the views change later, when the receiver gets result 1.
     */
    @Override
    public void onClick(View v) {
        String cmd;
        String id;
        int mesgId;
        CustomMode cm = new CustomMode();
        CCManager ccManager = CCManager.getInstance();
        switch (v.getId()) {
            case R.id.living_room_lights:
                // While isopens[0] is true the control counts as off, so "1103" is sent; once a
                // result 1 flips it to false, the next click sends "1100".
                cmd = getSetCmd(isopens[0] ? setOpens[0] : setClose[0]);
                id = P2PHandler.getInstance().sendCustomCmd(contact.contactId, contact.contactPassword, cmd);
                mesgId = Integer.parseInt(id);
                cm.setMesgId(mesgId);
                cm.setCmd(cmd);
                ccManager.addGets(cm);
                // An index clicked twice before confirmation is queued twice but toggled once.
                list.add(0);
                break;
            // This and the six cases after it do the same as the first case, choosing the code
            // with if/else instead of a ternary.
            case R.id.the_balcony_lights:

                if (isopens[1]) {
                    cmd = getSetCmd(setOpens[1]);
                    id = P2PHandler.getInstance().sendCustomCmd(contact.contactId, contact.contactPassword, cmd);
                    mesgId = Integer.parseInt(id);
                    cm.setMesgId(mesgId);
                    cm.setCmd(cmd);
                    ccManager.addGets(cm);
                } else {
                    cmd = getSetCmd(setClose[1]);
                    id = P2PHandler.getInstance().sendCustomCmd(contact.contactId, contact.contactPassword, cmd);
                    mesgId = Integer.parseInt(id);
                    cm.setMesgId(mesgId);
                    cm.setCmd(cmd);
                    ccManager.addGets(cm);
                }
                list.add(1);
                break;
            case R.id.the_bedroom_light:

                if (isopens[2]) {
                    cmd = getSetCmd(setOpens[2]);
                    id = P2PHandler.getInstance().sendCustomCmd(contact.contactId, contact.contactPassword, cmd);
                    mesgId = Integer.parseInt(id);
                    cm.setMesgId(mesgId);
                    cm.setCmd(cmd);
                    ccManager.addGets(cm);
                } else {
                    cmd = getSetCmd(setClose[2]);
                    id = P2PHandler.getInstance().sendCustomCmd(contact.contactId, contact.contactPassword, cmd);
                    mesgId = Integer.parseInt(id);
                    cm.setMesgId(mesgId);
                    cm.setCmd(cmd);
                    ccManager.addGets(cm);
                }
                list.add(2);
                break;
            case R.id.corridor_lights:

                if (isopens[3]) {
                    cmd = getSetCmd(setOpens[3]);
                    id = P2PHandler.getInstance().sendCustomCmd(contact.contactId, contact.contactPassword, cmd);
                    mesgId = Integer.parseInt(id);
                    cm.setMesgId(mesgId);
                    cm.setCmd(cmd);
                    ccManager.addGets(cm);
                } else {
                    cmd = getSetCmd(setClose[3]);
                    id = P2PHandler.getInstance().sendCustomCmd(contact.contactId, contact.contactPassword, cmd);
                    mesgId = Integer.parseInt(id);
                    cm.setMesgId(mesgId);
                    cm.setCmd(cmd);
                    ccManager.addGets(cm);
                }
                list.add(3);
                break;
            case R.id.reception_mode:

                if (isopens[4]) {
                    cmd = getSetCmd(setOpens[4]);
                    id = P2PHandler.getInstance().sendCustomCmd(contact.contactId, contact.contactPassword, cmd);
                    mesgId = Integer.parseInt(id);
                    cm.setMesgId(mesgId);
                    cm.setCmd(cmd);
                    ccManager.addGets(cm);
                } else {
                    cmd = getSetCmd(setClose[4]);
                    id = P2PHandler.getInstance().sendCustomCmd(contact.contactId, contact.contactPassword, cmd);
                    mesgId = Integer.parseInt(id);
                    cm.setMesgId(mesgId);
                    cm.setCmd(cmd);
                    ccManager.addGets(cm);
                }
                list.add(4);
                break;
            case R.id.eating_patterns:

                if (isopens[5]) {
                    cmd = getSetCmd(setOpens[5]);
                    id = P2PHandler.getInstance().sendCustomCmd(contact.contactId, contact.contactPassword, cmd);
                    mesgId = Integer.parseInt(id);
                    cm.setMesgId(mesgId);
                    cm.setCmd(cmd);
                    ccManager.addGets(cm);
                } else {
                    cmd = getSetCmd(setClose[5]);
                    id = P2PHandler.getInstance().sendCustomCmd(contact.contactId, contact.contactPassword, cmd);
                    mesgId = Integer.parseInt(id);
                    cm.setMesgId(mesgId);
                    cm.setCmd(cmd);
                    ccManager.addGets(cm);
                }
                list.add(5);
                break;
            case R.id.theater_mode:

                if (isopens[6]) {
                    cmd = getSetCmd(setOpens[6]);
                    id = P2PHandler.getInstance().sendCustomCmd(contact.contactId, contact.contactPassword, cmd);
                    mesgId = Integer.parseInt(id);
                    cm.setMesgId(mesgId);
                    cm.setCmd(cmd);
                    ccManager.addGets(cm);
                } else {
                    cmd = getSetCmd(setClose[6]);
                    id = P2PHandler.getInstance().sendCustomCmd(contact.contactId, contact.contactPassword, cmd);
                    mesgId = Integer.parseInt(id);
                    cm.setMesgId(mesgId);
                    cm.setCmd(cmd);
                    ccManager.addGets(cm);
                }
                list.add(6);
                break;
            case R.id.sleep_mode:

                if (isopens[7]) {
                    cmd = getSetCmd(setOpens[7]);
                    id = P2PHandler.getInstance().sendCustomCmd(contact.contactId, contact.contactPassword, cmd);
                    mesgId = Integer.parseInt(id);
                    cm.setMesgId(mesgId);
                    cm.setCmd(cmd);
                    ccManager.addGets(cm);
                } else {
                    cmd = getSetCmd(setClose[7]);
                    id = P2PHandler.getInstance().sendCustomCmd(contact.contactId, contact.contactPassword, cmd);
                    mesgId = Integer.parseInt(id);
                    cm.setMesgId(mesgId);
                    cm.setCmd(cmd);
                    ccManager.addGets(cm);
                }
                list.add(7);
                break;
        }
    }

    /**
     * Shows the progress bar in place of the image.
     */
    public void updateProImg(ProgressBar pro, ImageView img) {
        pro.setVisibility(View.VISIBLE);
        img.setVisibility(View.GONE);
    }

    /**
     * Hides the progress bar and shows the image again.
     */
    public void updateImg(ProgressBar pro, ImageView img) {
        pro.setVisibility(View.GONE);
        img.setVisibility(View.VISIBLE);
    }


    /**
     * Pads with '_' up to 16 characters: "ALERTOR" gains nine underscores; a string of 16 or more
     * characters is returned as it is.
     */
    public String SupplementCompany(String company) {
        String str = company;
        int length = company.length();
        if (length < 16) {
            for (int i = 0; i < 16 - length; i++) {
                str += "_";
            }
        }
        return str;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered in every onCreateView, so unregistered with each view.
        mContext.unregisterReceiver(br);
    }

    @Override
    public void onDestroy() {
        // Sends a CONTROL_BACK broadcast through the host activity once the fragment is destroyed.
        super.onDestroy();
        Intent it = new Intent();
        it.setAction("com.nvas.CONTROL_BACK");
        mContext.sendBroadcast(it);
    }

    @Override
    public boolean onLongClick(final View v) {

        switch (v.getId()) {
            case R.id.living_room_lights:
                creatDialog(0);
                break;
            case R.id.the_balcony_lights:
                creatDialog(1);
                break;
            case R.id.the_bedroom_light:
                creatDialog(2);
                break;
            case R.id.corridor_lights:
                creatDialog(3);
                break;
            case R.id.reception_mode:
                creatDialog(4);
                break;
            case R.id.eating_patterns:
                creatDialog(5);
                break;
            case R.id.theater_mode:
                creatDialog(6);
                break;
            case R.id.sleep_mode:
                creatDialog(7);
                break;
        }
        return true;
    }

    private void creatDialog(final int index) {

        final Dialog nameDialog = new Dialog(mContext, R.style.CustomnewDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_controller_name, null, false);
        nameDialog.setContentView(view);
        final EditText name = (EditText) view.findViewById(R.id.name);

        // A saved label is filled in with the cursor at its end; with none, the field is left
        // empty and shows the default as its hint.
        String currentName = dataBaseNames[index];

        if (currentName != null) {
            name.setText(currentName);
            name.setSelection(currentName.length());
        }

        name.findFocus();
        name.setHint(defaultNames[index]);

        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = name.getText().toString();

                // An empty entry is stored as null, dropping the saved label so the default is
                // shown again.
                if (TextUtils.isEmpty(newName))
                    newName = null;

                dataBaseNames[index] = newName;
                textViews[index].setTag(newName == null ? defaultNames[index] : newName);

                // Any status line after the last newline is kept: "Lamp\nOn" renamed to "Desk"
                // becomes "Desk\nOn"; a label with no newline is simply replaced.
                String temp = textViews[index].getText().toString();
                int ind = temp.lastIndexOf('\n');
                if (ind == -1) {
                    textViews[index].setText(newName == null ? defaultNames[index] : newName);
                } else {
                    temp = (newName == null ? defaultNames[index] : newName) + temp.substring(ind, temp.length());
                    textViews[index].setText(temp);
                }
                // index + 9 maps controls 0 to 7 onto controllerItemName9 to controllerItemName16,
                // the same fields read in onCreateView.
                DataManager.upDataControllerByOne(mContext, contact.contactId, newName, index + 9);
                nameDialog.cancel();
            }
        });
        nameDialog.show();

        // The keyboard is requested 200 ms after show() through a Handler on the calling thread's
        // looper, not inside creatDialog's own call.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager im = (InputMethodManager) name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(name, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }


    /**
     * All three actions are matched here; results other than the ones tested are ignored, except
     * under RET_CUSTOMCMD.
     */
    BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.nvas.ACK_RET_GET_NPC_SETTINGS")) {
                int result = intent.getIntExtra("result", -1);
                // On 9998 the NPC settings are requested again.
                if (result == 9998) {
                    P2PHandler.getInstance().getNpcSettings(contact.contactId, contact.contactPassword);
                }
            } else if (intent.getAction().equals("com.nvas.ACK_RET_CUSTOMCMD")) {
                int result = intent.getIntExtra("result", -1);
                if (result == 9998) {
                    // Resend the command and track it under its new message id
                    int mesgId = intent.getIntExtra("msgId", -1);
                    // Unknown message ids give null and are ignored, so only commands tracked
                    // through addGets are resent.
                    CustomMode cm = CCManager.getInstance().findModeByMesgId(mesgId);
                    if (cm != null) {
                        String cmd = cm.getCmd();
                        String id = P2PHandler.getInstance().sendCustomCmd(contact.contactId,
                                contact.contactPassword, cmd);
                        // The entry is removed under its old id before being added under the new
                        // one, so a later acknowledgement finds it by exactly one id.
                        CCManager.getInstance().deleteModeByMesgId(mesgId);
                        cm.setMesgId(Integer.parseInt(id));
                        CCManager.getInstance().addGets(cm);
                    }
                } else if (result == 9999) {
                    // On 9999 only the password_error toast is shown; the command is not resent
                    // and list keeps its indices.
                    T.showShort(mContext, R.string.password_error);
                }
            } else if (intent.getAction().equals("com.nvas.RET_CUSTOMCMD")) {

                int result = intent.getIntExtra("result", -1);
                if (result == 1) {
                    // Each queued index is toggled once in first-click order: list [0, 2, 0] gives
                    // the set {0, 2}, so controls 0 and 2 each flip once.
                    for (int ix : new LinkedHashSet<Integer>(list)) {
                        if (isopens[ix]) {
                            isopens[ix] = false;
                            // state_checked drives the image's state drawable for on; the array
                            // {0} in the off branch clears it.
                            imgs[ix].setImageState(new int[]{android.R.attr.state_checked}, true);
                            textViews[ix].setTextColor(0xFF009E9D);
                            textViews[ix].setText(textViews[ix].getTag() + "\n" + getString(R.string.on));
                        } else {
                            isopens[ix] = true;
                            imgs[ix].setImageState(new int[]{0}, true);
                            textViews[ix].setTextColor(0xFFFFFFFF);
                            textViews[ix].setText(textViews[ix].getTag() + "\n" + getString(R.string.off));
                        }
                    }
                    list.clear();
                } else if (result == 2) {
                    // Replies shorter than 20 characters are dropped before any substring or
                    // charAt call.
                    String datas = intent.getStringExtra("datas");
                    if (datas == null || datas.length() < 20) {
                        return;
                    }

                    // Everything from index 20 on is the state list: for "ALERTOR_________0001"
                    // followed by "0_3_0", data is "0_3_0".
                    String data = datas.substring(20);
                    Log.e("data", "data:" + data);
                    // Index 19 is the last character of the 20-character header, the same position
                    // where the read request carries the "1" of "01".
                    if (datas.charAt(19) == '1') {
                        String[] Switchs = data.split("_");
                        Log.e("length", "length" + Switchs.length);
                        // Entries beyond the eighth are ignored, and controls without an entry
                        // keep their current state.
                        for (int i = 0; i < Switchs.length && i < imgs.length; i++) {
                            int state;
                            try {
                                // A non-numeric entry skips that control only; the rest are still
                                // applied.
                                state = Integer.parseInt(Switchs[i].trim());
                            } catch (NumberFormatException e) {
                                continue;
                            }
                            // 0 marks a control off and 3 marks it on; any other value leaves it
                            // unchanged. "0_3_0" sets control 0 off, 1 on and 2 off.
                            if (state == 0) {
                                isopens[i] = true;
                                imgs[i].setImageState(new int[]{0}, true);
                                textViews[i].setTextColor(0xFFFFFFFF);
                                textViews[i].setText(textViews[i].getTag() + "\n" + getString(R.string.off));
                            } else if (state == 3) {
                                isopens[i] = false;
                                imgs[i].setImageState(new int[]{android.R.attr.state_checked}, true);
                                textViews[i].setTextColor(0xFF009E9D);
                                textViews[i].setText(textViews[i].getTag() + "\n" + getString(R.string.on));
                            }
                        }
                    }
                } else {
                    // A failed command is not applied by a later success.
                    list.clear();
                }
            }
        }
    };
}
