package com.lormetor.video.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The app's alert dialog builder. It tells everyone on the EventBus when one of its dialogs shows
 * and hides (matching pauses meanwhile), and can size the dialog to a share of the screen width.
 */
public class CustomDialogBuilder extends AlertDialog.Builder {

    private float widthRatio;

    public CustomDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public CustomDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        return this;
    }

    @Override
    public CustomDialogBuilder setTitle(int titleId) {
        super.setTitle(titleId);
        return this;
    }

    @Override
    public CustomDialogBuilder setMessage(int messageId) {
        super.setMessage(messageId);
        return this;
    }

    @Override
    public CustomDialogBuilder setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public CustomDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public CustomDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public CustomDialogBuilder setView(View view) {
        super.setView(view);
        return this;
    }

    @Override
    public CustomDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        super.setItems(items, listener);
        return this;
    }

    /**
     * Rows from string resource ids; icons (may be null or shorter) go left of the text.
     */
    public CustomDialogBuilder setItems(final Context context, final List<Integer> labels, final List<Integer> icons,
                                        DialogInterface.OnClickListener listener) {
        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(context, android.R.layout.simple_list_item_1, labels) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView text = (TextView) super.getView(position, convertView, parent);
                text.setText(labels.get(position));
                int icon = icons != null && position < icons.size() ? icons.get(position) : 0;
                text.setCompoundDrawablesWithIntrinsicBounds(icon == 0 ? null : ContextCompat.getDrawable(context, icon), null, null, null);
                return text;
            }
        };
        setAdapter(adapter, listener);
        return this;
    }

    /**
     * The shown dialog is this share of the screen width wide.
     */
    public CustomDialogBuilder setWidthRatio(float ratio) {
        widthRatio = ratio;
        return this;
    }

    @Override
    public AlertDialog show() {
        AlertDialog dialog = super.show();
        if (widthRatio > 0) {
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthRatio);
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        EventBus.getDefault().post(new CustomDialogShowHideEvent(true));
        // The window leaves the screen however the dialog goes, even with a dismiss listener set
        // later on the dialog itself.
        dialog.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                EventBus.getDefault().post(new CustomDialogShowHideEvent(false));
            }
        });
        return dialog;
    }

    public static class CustomDialogShowHideEvent {
        public final boolean show;

        public CustomDialogShowHideEvent(boolean show) {
            this.show = show;
        }
    }
}
