package app.chat.controls;

import android.view.MotionEvent;
import android.view.View;

import com.netease.lava.nertc.demo.ChatActivity;

public final class ChatTouchListener implements View.OnTouchListener {

  public final ChatActivity chatActivity;

  public ChatTouchListener(ChatActivity chatActivity) {
    this.chatActivity = chatActivity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    chatActivity.onPreviewTouch(v, event);
    // Returning true consumes the event, so the view's own touch handling never runs.
    return true;
  }
}
