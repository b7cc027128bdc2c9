/*
 * Click handler that fills a form with default values. It first settles the fragment's app key,
 * then writes that key, the fragment's channel name, uid and token into the edit fields. The
 * channel and password fields get fixed values. Finally it selects the audio radio button and
 * unchecks the box. Apart from the widgets, the only state it changes is the fragment's appKey
 * field.
 */
package app.channel.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.netease.lava.nertc.demo.Config;
import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;

public final class FillDefaultsClickListener implements View.OnClickListener {
    public final ChannelFragment channelFragment;
    public final EditText appKeyEditText;
    public final EditText channelEditText;
    public final EditText nameEditText;
    public final EditText uidEditText;
    public final EditText tokenEditText;
    public final EditText passwordEditText;
    public final RadioGroup radioGroup;
    public final CheckBox checkBox;

    /**
     * All eight widgets are captured here once, and each later click overwrites their contents
     * with the current fragment values.
     */
    public FillDefaultsClickListener(ChannelFragment channelFragment, EditText appKeyEditText, EditText channelEditText, EditText nameEditText, EditText uidEditText, EditText tokenEditText, EditText passwordEditText, RadioGroup radioGroup, CheckBox checkBox) {
        this.channelFragment = channelFragment;
        this.appKeyEditText = appKeyEditText;
        this.channelEditText = channelEditText;
        this.nameEditText = nameEditText;
        this.uidEditText = uidEditText;
        this.tokenEditText = tokenEditText;
        this.passwordEditText = passwordEditText;
        this.radioGroup = radioGroup;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty is true for both null and "", so either case falls back to
        // Config.getAppkey(). The result is stored back in the fragment, so later clicks and other
        // readers see the resolved key. A non-empty key is kept as it is.
        channelFragment.appKey = TextUtils.isEmpty(channelFragment.appKey) ? Config.getAppkey() : channelFragment.appKey;
        appKeyEditText.setText(channelFragment.appKey);
        // The channel field gets a fixed value, while the fragment's mChannelName goes into the
        // name field instead.
        channelEditText.setText("057100000000");
        nameEditText.setText(channelFragment.mChannelName);
        // String.valueOf turns mUid into the text that setText needs.
        uidEditText.setText(String.valueOf(channelFragment.mUid));
        tokenEditText.setText(channelFragment.mToken);
        passwordEditText.setText("123456");
        // Checking rb_audio through the group also unchecks whichever other button in that group
        // was selected.
        radioGroup.check(R.id.rb_audio);
        checkBox.setChecked(false);
    }
}
