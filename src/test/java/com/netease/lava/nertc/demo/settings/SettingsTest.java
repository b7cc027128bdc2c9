package com.netease.lava.nertc.demo.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.lava.nertc.demo.ChatActivity;
import com.netease.lava.nertc.demo.MainActivity;
import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcVersion;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private SettingActivity settings;
    private SettingsFragment fragment;

    @Before
    public void openSettingsFromLauncher() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_settings).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        settings = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(R.id.settings_fragment);
    }

    @Test
    public void aSettingChangedFromTheLauncherIsUsedByTheCallScreen() {
        EditTextPreference width = (EditTextPreference) click(R.string.setting_vie_width_key);
        typeAndConfirm(width, "640");
        assertEquals("640", width.getSummary().toString());

        assertEquals(640, openCallScreen().mVideoWidth);
    }

    @Test
    public void theCallScreenReadsBackWhatItsSettingsButtonChanged() {
        ChatActivity chat = openCallScreen();
        assertEquals(0, chat.mVideoWidth);
        TextView button = find(chat.findViewById(R.id.buttons), "设置");
        button.performClick();
        Intent request = shadowOf(chat).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), request.getComponent().getClassName());
        settings = Robolectric.buildActivity(SettingActivity.class, request).setup().get();
        fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(R.id.settings_fragment);

        typeAndConfirm((EditTextPreference) click(R.string.setting_vie_width_key), "480");
        Toolbar toolbar = settings.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick(); // the up arrow
            }
        }
        assertTrue(settings.isFinishing());
        shadowOf(chat).receiveResult(request, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals(480, chat.mVideoWidth);
    }

    @Test
    public void aFileIsPickedThroughTheFileBrowser() throws Exception {
        // no system document picker: opening it fails and the in-app browser takes over
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        File folder = Environment.getExternalStorageDirectory();
        folder.mkdirs();
        File picked = new File(folder, "mix.mp3");
        new FileOutputStream(picked).close();

        click(R.string.setting_audio_mix_path_key);
        Intent request = shadowOf(settings).getNextStartedActivity();
        assertEquals(FileBrowserActivity.class.getName(), request.getComponent().getClassName());
        FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class, request).setup().get();
        ListView list = browser.findViewById(R.id.lv_file_browser);
        list.performItemClick(null, indexOf(list.getAdapter(), "mix.mp3"), 0);
        assertTrue(browser.isFinishing());

        shadowOf(settings).receiveResult(request, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        assertEquals(picked.getAbsolutePath(), storedString(R.string.setting_audio_mix_path_key));
        assertEquals(picked.getAbsolutePath(), fragment.findPreference(settings.getString(R.string.setting_audio_mix_path_key)).getSummary());
    }

    @Test
    public void aFileIsPickedThroughTheSystemDocumentPicker() {
        click(R.string.setting_external_video_path_key);
        Intent request = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());

        Intent result = new Intent().setData(DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Movies/in.yuv"));
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals(Environment.getExternalStorageDirectory() + "/Movies/in.yuv", storedString(R.string.setting_external_video_path_key));
    }

    @Test
    public void aMediaDocumentIsResolvedThroughItsDataColumn() {
        Robolectric.setupContentProvider(MediaFiles.class, "media");
        click(R.string.setting_audio_effect_path_key_first);
        Intent request = shadowOf(settings).getNextStartedActivity();

        Intent result = new Intent().setData(DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "audio:42"));
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals("/music/effect42.wav", storedString(R.string.setting_audio_effect_path_key_first));
    }

    /** A media store holding one file path per id. */
    public static class MediaFiles extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if ("_id=?".equals(selection) && uri.getPath().equals("/external/audio/media")) {
                cursor.addRow(new Object[]{"/music/effect" + selectionArgs[0] + ".wav"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void theAppKeyIsFilledByAQrCodeScan() {
        DialogPreference appKey = (DialogPreference) click(R.string.setting_app_key);
        ((AlertDialog) appKey.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        Intent request = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", request.getComponent().getClassName());

        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "scanned-app-key"));
        assertEquals("scanned-app-key", storedString(R.string.setting_app_key));
        assertEquals("scanned-app-key", ((EditTextPreference) appKey).getText());
    }

    @Test
    public void withoutTheCameraPermissionTheScanOnlyAsksForIt() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        DialogPreference appKey = (DialogPreference) click(R.string.setting_app_key);
        ((AlertDialog) appKey.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();

        assertEquals(Manifest.permission.CAMERA, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(settings).getNextStartedActivity(); // the permission request itself
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void theAboutPageShowsTheSdkVersion() {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        int about = adapter.getCount() - 1;
        assertEquals("版本信息", ((Preference) adapter.getItem(about)).getTitle().toString());
        list.performItemClick(null, about, adapter.getItemId(about));
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());

        AboutActivity aboutPage = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        AboutFragment aboutFragment = (AboutFragment) aboutPage.getFragmentManager().findFragmentById(android.R.id.content);
        NERtcVersion version = NERtc.version();
        assertEquals(version.versionName, aboutFragment.findPreference(aboutPage.getString(R.string.about_nertc_sdk_version_name_key)).getSummary());
        assertEquals(String.valueOf(version.versionCode), aboutFragment.findPreference(aboutPage.getString(R.string.about_nertc_sdk_version_code_key)).getSummary());
    }

    private Preference click(int keyRes) {
        Preference preference = fragment.findPreference(settings.getString(keyRes));
        assertNotNull(preference);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return preference;
            }
        }
        throw new AssertionError("not listed: " + preference.getKey());
    }

    private static void typeAndConfirm(EditTextPreference preference, String text) {
        preference.getEditText().setText(text);
        ((AlertDialog) preference.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static ChatActivity openCallScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("uid", 1001L).putExtra("channelName", "room1");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        idle();
        return chat;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int indexOf(ListAdapter adapter, String text) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (text.equals(adapter.getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("not listed: " + text);
    }

    private String storedString(int keyRes) {
        return PreferenceManager.getDefaultSharedPreferences(settings).getString(settings.getString(keyRes), null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
