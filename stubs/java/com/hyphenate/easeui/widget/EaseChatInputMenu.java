// Stand-in for the EaseUI chat kit's input menu (com.hyphenate.easeui.widget.EaseChatInputMenu), drawn
// in code: a hold-to-talk button, the text field, a picture button, a "+" button that opens the
// extend menu, and a send button. Sending, picking a picture, big expressions and the talk button
// are handed to the listener.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseEmojicon;

import java.util.List;

public class EaseChatInputMenu extends LinearLayout {
    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        void onSendPicClicked();

        void onBigExpressionClicked(EaseEmojicon emojicon);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }

    private final TextView talkButton;
    private final EditText editText;
    private final Button picButton;
    private final Button moreButton;
    private final Button sendButton;
    private final EaseChatExtendMenu extendMenu;
    private final LinearLayout expressionMenu;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(HORIZONTAL);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        talkButton = new Button(context);
        talkButton.setText("Talk");
        talkButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return listener != null && listener.onPressToSpeakBtnTouch(v, event);
            }
        });
        line.addView(talkButton);
        editText = new EditText(context);
        line.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        picButton = new Button(context);
        picButton.setText("Pic");
        picButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSendPicClicked();
                }
            }
        });
        line.addView(picButton);
        moreButton = new Button(context);
        moreButton.setText("+");
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        moreButton.setVisibility(GONE);
        line.addView(moreButton);
        sendButton = new Button(context);
        sendButton.setText("Send");
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                if (listener != null && !TextUtils.isEmpty(content)) {
                    editText.setText("");
                    listener.onSendMessage(content);
                }
            }
        });
        line.addView(sendButton);
        expressionMenu = new LinearLayout(context);
        addView(expressionMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        extendMenu = new EaseChatExtendMenu(context);
        extendMenu.setVisibility(GONE);
        addView(extendMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Adds a button for each big expression given (none when null). */
    public void init(List<EaseEmojicon> bigExpressions) {
        expressionMenu.removeAllViews();
        if (bigExpressions == null) {
            return;
        }
        for (final EaseEmojicon emojicon : bigExpressions) {
            Button button = new Button(getContext());
            button.setText(emojicon.getName());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBigExpressionClicked(emojicon);
                    }
                }
            });
            expressionMenu.addView(button);
        }
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public void registerExtendMenuItem(int itemId, int drawableRes, int nameRes, EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        extendMenu.registerMenuItem(itemId, drawableRes, nameRes, listener);
        moreButton.setVisibility(VISIBLE);
    }

    public void hideExtendMenuContainer() {
        extendMenu.setVisibility(GONE);
    }

    /** False when an open extend menu was closed instead; true when the screen may go back. */
    public boolean onBackPressed() {
        if (extendMenu.getVisibility() == VISIBLE) {
            hideExtendMenuContainer();
            return false;
        }
        return true;
    }

    public void setEnableInput(boolean enable) {
        editText.setEnabled(enable);
        sendButton.setEnabled(enable);
        picButton.setEnabled(enable);
        talkButton.setEnabled(enable);
    }
}
