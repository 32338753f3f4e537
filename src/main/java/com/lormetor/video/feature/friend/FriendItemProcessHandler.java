/*
 * Drives the menus for a friend or mutual-interest entry, plus the confirm dialogs and API calls
 * behind each option. A menu built by showItemListDialog maps the tapped row index to a dialog for
 * rename, delete, report or block. Confirming a dialog shows the callback's progress dialog and
 * subscribes to the matching API call. Rename is handled inline here, while delete,
 * mutual-interest removal, block and report pass the handler itself to a subscriber class. That
 * subscriber reads the handler's activity and callback to finish the flow. The callback may be
 * null, so each use of it is guarded.
 */
package com.lormetor.video.feature.friend;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.facetime.action.FriendCallAction;
import com.lormetor.video.feature.im.ImSdk;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.widget.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@Deprecated
public class FriendItemProcessHandler<T extends Friend> {

    /**
     * Host screen; the subscriber classes read it to show toasts and to finish it after a
     * successful action, so it is package-private.
     */
    Activity activity;

    private AddFriendLimitHelper addFriendLimitHelper;

    /**
     * Optional listener for progress and removal; when it is null the UI steps are skipped but the
     * API calls still run.
     */
    FriendItemProcessCallback callback;
    public FriendItemProcessHandler(Activity activity, FriendItemProcessCallback<T> callback) {
        this.activity = activity;
        this.callback = callback;
        addFriendLimitHelper = new AddFriendLimitHelper();
    }
    /**
     * Row indexes follow the order of items: 0 rename, 1 delete, 2 report, 3 block. isFriend only
     * changes the delete label and is passed inverted as the temporary flag, so isFriend false
     * deletes as a temporary friend.
     */
    public void showFriendItemMenu(final Friend friend, final boolean isFriend) {
        int deleteItemStringId = isFriend ?
                R.string.friend_item_del_friend : R.string.temporary_friend_item_del_friend;
        List<Integer> items = Arrays.asList(
                R.string.friend_item_update_name,
                deleteItemStringId,
                R.string.report,R.string.global_block);

        CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
        showItemListDialog(builder, getActivity(), items, null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The menu is dismissed before the follow-up dialog opens, so only one
                        // dialog is on screen.
                        dialog.dismiss();
                        switch (which) {
                            case 0:
                                showRenameDialog(friend);
                                break;
                            case 1:
                                showDeleteFriendDialog(!isFriend, friend);
                                break;
                            case 2:
                                showReportDialog(friend);
                                break;
                            case 3:
                                showBlockDialog(friend);
                            default:
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * This menu has three rows, so the indexes shift compared with the friend menu: 0 removes the
     * mutual interest, 1 reports, 2 blocks.
     */
    public void showBothInterestItemMenu(final Friend friend) {
        int deleteItemStringId = R.string.bothinterest_del_friend;
        List<Integer> items = Arrays.asList(
                deleteItemStringId, R.string.report, R.string.global_block);

        CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
        showItemListDialog(builder, getActivity(), items, null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case 0:
                                showDeleteBothInterestDialog(friend);
                                break;
                            case 1:
                                showReportDialog(friend);
                                break;
                            case 2:
                                showBlockDialog(friend);
                                break;
                        }
                    }
                });
        builder.show();
    }


    /**
     * Fills the builder with an adapter over string resource ids; the caller shows the dialog.
     * icons is optional and is matched to items by position.
     */
    private void showItemListDialog(CustomDialogBuilder builder, final Context context,
                                    final List<Integer> items, final List<Integer> icons,
                                    DialogInterface.OnClickListener listener) {
        final ListAdapter adapter = new ArrayAdapter<Integer>(
                context, R.layout.layuot_friend_process_item, android.R.id.text1, items) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // The base ArrayAdapter writes the Integer's number into text1; setText with that
                // id replaces it with the resource string.
                View v = super.getView(position, view, parent);
                TextView text = (TextView)v.findViewById(android.R.id.text1);
                View divider = v.findViewById(R.id.divider);
                text.setText(items.get(position));

                //set icons
                if(icons != null) {
                    // Rows past the end of the icons list get no icon rather than failing; for
                    // example, 3 items and 2 icons leave row 2 without one.
                    Drawable icon = position < icons.size() ? ContextCompat.getDrawable(
                            context, icons.get(position)) : null;
                    text.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                }
                // Only the last row hides its divider: with 4 items, position 3 hides it and
                // positions 0 to 2 show it. Both branches set visibility because row views are
                // reused.
                if(position == items.size() -1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
                return v;
            }
        };
        builder.setAdapter(adapter, listener);
    }

    public void openChat(Friend friend) {
        ImSdk.getInstance().openChat(getActivity(), friend);
    }

    public void callFriend(Friend friend) {
        MyLog.debug("startCallFriend: " + friend);
        FriendCallAction.callFriend(getActivity(), friend);
    }

    /**
     * The name is trimmed and must be non-empty and no longer than username_max_length characters.
     * The same check runs live on each edit and again on OK.
     */
    private void showRenameDialog(final Friend friend) {

        final ViewGroup inputBoxLayout = (ViewGroup) LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_username_inputbox, null);
        final EditText editor = (EditText) inputBoxLayout.findViewById(R.id.editor);
        final TextInputLayout inputLayout = (TextInputLayout) inputBoxLayout.findViewById(R.id.inputLayout);

        editor.setText(friend.getUserName());
        editor.setSelection(editor.getText().length());
        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The live check only shows an error on the input layout and does not block the OK
                // button. For example, "  ab  " trims to "ab", length 2.
                String inputName = editor.getText().toString().trim();
                if (TextUtils.isEmpty(inputName)) {
                    inputLayout.setError(getString3(R.string.edit_profile_user_name_input_none));
                } else {
                    int maxLength = getResources().getInteger(R.integer.username_max_length);
                    if (inputName.length() > maxLength) {
                        inputLayout.setError(getFormattedString(R.string.edit_profile_user_name_input_too_long, maxLength));
                    } else {
                        inputLayout.setError(null);
                    }
                }
            }
        });
        new CustomDialogBuilder(getActivity())
                .setTitle(R.string.friend_item_update_name)
                .setView(inputBoxLayout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog, int which) {
                        // OK re-checks the text because errors from the watcher do not stop the
                        // click; only a valid name reaches updateRemarkName.
                        String inputName = editor.getText().toString().trim();
                        if (TextUtils.isEmpty(inputName)) {
                            editor.setError(getString3(R.string.edit_profile_user_name_input_none));
                        } else {
                            int maxLength = getResources().getInteger(R.integer.username_max_length);
                            if (inputName.length() > maxLength) {
                                editor.setError(getFormattedString(R.string.edit_profile_user_name_input_too_long, maxLength));
                            } else {
                                updateRemarkName(friend, inputName);
                            }
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * temporary picks between the temporary-friend and friend strings for the title, message and
     * button; only the positive button starts deleteFriend.
     */
    private void showDeleteFriendDialog(final boolean temporary, final Friend friend) {
        final int temporaryFriendTitle = temporary ? R.string.temporary_friend_item_del_friend : R.string.friend_item_del_friend;
        final int friendTitle = temporary ? R.string.temporary_friend_item_del_title : R.string.friend_delete_title;
        final int friendOkBtnText = temporary ? R.string.temporary_friend_item_del_ok_btn : R.string.friend_delete_ok_btn;

        new CustomDialogBuilder(getActivity())
                .setTitle(temporaryFriendTitle)
                .setMessage(friendTitle)
                .setPositiveButton(friendOkBtnText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteFriend(temporary, friend);
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Confirm dialog for removing a mutual interest; it reuses the temporary-friend OK label.
     */
    private void showDeleteBothInterestDialog(final Friend friend) {
        new CustomDialogBuilder(getActivity())
                .setTitle(R.string.bothinterest_del_friend)
                .setMessage(R.string.bothinterest_del_friend_msg)
                .setPositiveButton(R.string.temporary_friend_item_del_ok_btn, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteBothInterestFriend(friend);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * Confirming starts blockFriend, whose subscriber finishes the activity on success.
     */
    private void showBlockDialog(final Friend friend) {
        new CustomDialogBuilder(getActivity())
                .setTitle(R.string.global_block)
                .setMessage(R.string.block_confirm)
                .setPositiveButton(R.string.global_block, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        blockFriend(friend);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    private void showReportDialog(final Friend friend){
        // TYPE_KEY and TYPE_NAME are parallel arrays: the index of the tapped display row selects
        // the key at the same index, which is sent to the server.
        final String[] TYPE_KEY = {"indecentExposure", "cyberbullying", "avatarPorn"};
        final String[] TYPE_NAME = {getAppContext().getString(R.string.report_indecent_exposure),
                getAppContext().getString(R.string.report_cyberbullying),
                getAppContext().getString(R.string.report_avatar_porn)};

        new CustomDialogBuilder(getActivity())
                .setTitle(R.string.report_title)
                .setItems(TYPE_NAME, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onReportOptionSelected(friend, TYPE_KEY, dialog, which);

                    }
                }).show();
    }

    /**
     * which is the tapped row, 0 to 2; for example, 1 sends "cyberbullying".
     */
    private void onReportOptionSelected(Friend friend, final String[] TYPE_KEY, DialogInterface dialog, int which) {
        reportFriend(friend, TYPE_KEY[which]);
    }

    /**
     * The remark name is set on the local Friend only after the server succeeds. onComplete then
     * lets the host refresh before the progress dialog closes. On failure a toast shows and the
     * name is left unchanged.
     */
    private void updateRemarkName(final Friend friend, final String name) {
        if (callback != null) {
            // An empty message is passed here, unlike the in-progress text used by the other
            // actions.
            callback.showProgressDialog("");
        }
        ApiHelper.getApi().changeRemarkName(friend.id, name).subscribe(new ApiSubscriber<Void>() {
            @Override
            public void onSuccess(Void obj) {
                friend.setRemarkName(name);
                if (callback != null) {
                    callback.onComplete();
                }
                if (callback != null) {
                    callback.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int code, Map<String, Object> headers, Void res) {
                ToastUtils.showToast(activity, com.lormetor.video.R.string.edit_profile_username_fail);
                if (callback != null) {
                    callback.dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Shows the shared in-progress dialog before the request. DeleteFriendSubscriber closes it on
     * both success and failure, and on success also finishes the activity.
     */
    private void deleteFriend(final boolean temporary, final Friend friend) {
        if (callback != null) {
            callback.showProgressDialog(getString3(R.string.global_operation_ongoing));
        }
        ApiHelper.getApi().deleteFriend(friend.id).subscribe(new DeleteFriendSubscriber(this, friend, temporary));
    }

    private void deleteBothInterestFriend(final Friend friend) {
        if (callback != null) {
            callback.showProgressDialog(getString3(R.string.global_operation_ongoing));
        }
        // unboundInterest takes a list of ids, so the single id is wrapped in a one-element list.
        ArrayList<String> userIds = new ArrayList<String>();
        userIds.add(friend.id);
        ApiHelper.getApi().unboundInterest(userIds).subscribe(new DeleteBothInterestSubscriber(this, friend));
    }

    private void blockFriend(final Friend friend) {
        if (callback != null) {
            callback.showProgressDialog(getString3(R.string.global_operation_ongoing));
        }
        ApiHelper.getApi().blacklistUser(friend.id).subscribe(new BlockFriendSubscriber(this, friend));
    }

    private void reportFriend(Friend friend, String reason) {
        if (callback != null) {
            callback.showProgressDialog(getString3(R.string.global_operation_ongoing));
        }
        // ReportFriendSubscriber needs no Friend because on success it only shows a toast, closes
        // the progress dialog and finishes the activity.
        ApiHelper.getApi().reportUser(friend.id, reason).subscribe(new ReportFriendSubscriber(this));
    }

    private Activity getActivity() {
        return activity;
    }

    /**
     * Report labels are read through the application context; other strings use the activity's
     * resources.
     */
    private Context getAppContext() {
        return activity.getApplicationContext();
    }

    private Resources getResources() {
        return activity.getResources();
    }

    private String getString3(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Fills format arguments into the resource string, such as the maximum name length in the
     * too-long error.
     */
    private String getFormattedString(int resId, Object... args) {
        return getResources().getString(resId, args);
    }

    /**
     * Host hooks used by the handler and its subscribers. onFriendRemoved runs after a delete,
     * mutual-interest removal or block succeeds, and onComplete runs after a rename succeeds.
     */
    public interface FriendItemProcessCallback<T> {
        void showProgressDialog(final String message);

        void dismissProgressDialog();

        void onComplete();

        void onFriendRemoved(T friend);
    }

}
