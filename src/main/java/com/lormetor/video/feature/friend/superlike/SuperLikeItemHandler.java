/*
 * Decides what tapping a super-like entry does and runs the server calls that follow. handleClick
 * first marks the entry read, then, by friendship and super-like state, opens a chat, offers to
 * accept a received super-like, reports one already sent, or offers to send one. Server calls
 * report through the optional SuperLikeItemProcessCallback, and completed actions are posted on
 * the default EventBus as a SuperLikeEvent.
 */
package com.lormetor.video.feature.friend.superlike;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.Diamond;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.feature.friend.callhistory.CallHistoryEntity;
import com.lormetor.video.feature.im.ImSdk;
import com.lormetor.video.feature.usercenter.PrepaidActivity;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.widget.CustomDialogBuilder;
import com.lormetor.video.widget.StrikeThroughTextView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class SuperLikeItemHandler {
	private Context context;
	/**
	 * May be null; every use checks it first.
	 */
	private SuperLikeItemProcessCallback callback;

	public static interface SuperLikeItemProcessCallback<T> {
		void showLoading(String message);
		void notifyDataChanged();
		void onInfoChanged();
	}


	public SuperLikeItemHandler(Context context, SuperLikeItemProcessCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 *根据点击数据，获取处理的方法
	 */
	public void handleClick(CallHistoryEntity entity, int pos) {
		handleEntityClick(entity, pos);
	}

	/**
	 * markAsRead runs even when the version check below then rejects the tap.
	 */
	private void handleEntityClick(CallHistoryEntity entity, int pos){
		markAsRead(entity);
		if(!entity.isSupportSuperlike()) {
			String pronoun = context.getString(entity.isMan() ? R.string.global_he : R.string.global_she);
			String tip = context.getString(R.string.superlike_error_version_lower, pronoun);
			ToastUtils.showToast(context, tip);
			return;
		}

		// Friendship is checked first, so a friend always gets the chat. State 1 offers to accept,
		// 2 only reports the earlier send and 3 opens the chat; any other value offers to send.
		// onSuperLikeSent and sendAcceptedMessage move entries into states 2 or 3.
		int state = entity.getSuperLikeState();
		if (entity.isFriend()) {
			openChat(entity);
		}else if (state == 1) {
			showAcceptDialog(entity);
		} else if(state == 3){
			openChat(entity);
		}else if (state == 2) {
			showSentDialog(entity);
		} else {
			showSendDialog(entity);
		}
	}

	private void showAcceptDialog(final CallHistoryEntity entity){
		String pronoun = context.getString(entity.isMan() ? R.string.global_he : R.string.global_she);
		String possessive = context.getString(entity.isMan() ? R.string.global_his : R.string.global_her);
		String tip = context.getString(R.string.superlike_accept_superlike, pronoun, possessive);
		new CustomDialogBuilder(context).setMessage(tip)
				.setPositiveButton(R.string.superlike_accept,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								acceptSuperLike(entity);
							}
						})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	private void openChat(CallHistoryEntity entity){
		if(entity instanceof SuperLikeEntity){
			// For a SuperLikeEntity, the chat is opened with its nested user instead of the entity
			// itself.
			ImSdk.getInstance().openChat(context, ((SuperLikeEntity)entity).user);
		} else {
			ImSdk.getInstance().openChat(context, entity);
		}
	}

	private void showSentDialog(CallHistoryEntity entity){
		String pronoun = context.getString(entity.isMan() ? R.string.global_his : R.string.global_her);
		// The same possessive pronoun fills both placeholders of the message.
		String tip = context.getString(R.string.superlike_sended_superlike_message, pronoun, pronoun);
		new CustomDialogBuilder(context).setMessage(tip).setPositiveButton(R.string.global_ok, null).show();
	}

	private void showSendDialog(final CallHistoryEntity entity) {
		String pronoun = context.getString(entity.isMan() ? R.string.global_him : R.string.global_her);
		String message = context.getString(R.string.superlike_send_superlike_message, pronoun);

		final View rootView = LayoutInflater.from(context).inflate(R.layout.layout_me_superlike_he_dialog, null);

		final View superLikeButton = ButterKnife.findById(rootView, R.id.super_like_button);
		final StrikeThroughTextView diamondText = (StrikeThroughTextView) ButterKnife.findById(rootView, R.id.super_like_diamonds);
		TextView content = (TextView) ButterKnife.findById(rootView, R.id.suerplike_message);
		View cancelLayout = ButterKnife.findById(rootView, R.id.superlike_cancel);

		// When super likes are free, a free notice is appended after a space and the diamond price
		// is drawn struck through; the price text is set in both cases.
		if (isFreeSuperLike()) {
			String freeText = context.getString(Account.get().isMan() ? R.string.superlike_send_superlike_message_boy_free : R.string.superlike_send_superlike_message_girl_free);
			
			SpannableString spannableString = new SpannableString(message + " " + freeText);
			// The span starts at message.length() + 1, just past the separating space, and runs to
			// the end; a 20-character message highlights from index 21.
			spannableString.setSpan(new ForegroundColorSpan(0xFFFE1866), message.length() + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			content.setText(spannableString);
			diamondText.setDrawLine(true);
		} else {
			content.setText(message);
			diamondText.setDrawLine(false);
		}
		diamondText.setText(String.valueOf(CommonConfig.getInstance().getSuperLikeCost()));

		final AlertDialog dialog = new CustomDialogBuilder(context).setView(rootView).show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));// transparent window background

		// The dialog closes as soon as the send starts; the result arrives later through the
		// callback and toasts.
		superLikeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSuperLike(entity);
				dialog.dismiss();
			}
		});

		cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void showPrepaidPage() {
		PrepaidActivity.start(context, 1);
	}

	/**
	 * showLoading precedes the request, and both outcomes call onInfoChanged. Only success changes
	 * the entry and sends the chat message.
	 */
	private void acceptSuperLike(final CallHistoryEntity entity) {
		if(callback != null) {
			callback.showLoading("");
		}
		ApiHelper.getApi().agreeSuperLike(entity.getSuperLikeId()).subscribe(new ApiSubscriber<Void>() {
			@Override
			public void onSuccess(Void data) {
				if(callback != null){
					callback.onInfoChanged();
				}
				sendAcceptedMessage(entity);
			}

			@Override
			public void onFailure(int statusCode, Map<String, Object> headers, Void errorResponse) {
				if(callback != null){
					callback.onInfoChanged();
				}
				ToastUtils.showToast(context, R.string.global_network_fail);
			}
		});
	}

	private void sendSuperLike(final CallHistoryEntity entity) {
		// The balance is checked locally first; when it is short, the prepaid page opens and no
		// request is made.
		if (!hasEnoughDiamonds()) {
			showPrepaidPage();
		} else {
			if(callback != null) {
				callback.showLoading("");
			}
			ApiHelper.getApi().requestSuperLike(entity.getUserId()).subscribe(new ApiSubscriber<Void>() {
				@Override
				public void onSuccess(Void data) {
					if(callback != null){
						callback.onInfoChanged();
					}
					// Local state, balance and events change only after the server confirms the
					// send.
					onSuperLikeSent(entity);
				}

				@Override
				public void onFailure(int statusCode, Map<String, Object> headers, Void errorResponse) {
					if(callback != null){
						callback.onInfoChanged();
					}
					if (statusCode == 721) {
						// not enough diamonds
						showPrepaidPage();
					} else if (statusCode == 769) {
						// super like already sent
						ToastUtils.showToast(context, R.string.superlike_send_success);
					} else {
						ToastUtils.showToast(context, R.string.global_network_fail);
					}
				}
			});
		}
	}

	private boolean hasEnoughDiamonds(){
		return Diamond.getCount() >= CommonConfig.getInstance().getCurrentSuperLikeCost();
	}

	private boolean isFreeSuperLike() {
		return CommonConfig.getInstance().isSuperLikeFree();
	}

	/**
	 * Runs only after the server confirms the accept, so the chat message, the local state 3 and
	 * event type 1 never come before the server change.
	 */
	private void sendAcceptedMessage(CallHistoryEntity entity){
		String content = context.getString(R.string.superlike_you_accepted);
		ImSdk.getInstance().sendTextMessage(content, entity.getUserId());
		entity.setSuperLikeState(3);
		EventBus.getDefault().post(new SuperLikeEvent(entity.getUserId(), 1));
	}

	private void onSuperLikeSent(CallHistoryEntity entity){
		// Sending back to someone whose super like is pending (state 1) makes it mutual (3);
		// otherwise the entry becomes sent (2).
		if (entity.getSuperLikeState() == 1) {
			entity.setSuperLikeState(3);
		} else {
			entity.setSuperLikeState(2);
		}
		// The cost is deducted locally only after the server confirms the send; a free one costs nothing.
		Diamond.changeAndSync(isFreeSuperLike() ? 0 : -CommonConfig.getInstance().getSuperLikeCost());

		EventBus.getDefault().post(new SuperLikeEvent(entity.getUserId(), 2));
		ToastUtils.showToast(context, R.string.superlike_send_success);
	}

	/**
	 * The row updates at once, before the server call. A failed server call is only logged and
	 * leaves the entry read locally; only success posts event type 3.
	 */
	private void markAsRead(CallHistoryEntity entity) {
		boolean isUnRead = !entity.isHasRead();
		MyLog.error("标记已读之前判断isUnRead：" + isUnRead);
		if (isUnRead) {
			entity.setHasRead(true);
			if(callback != null){
				callback.notifyDataChanged();
			}
			markReadOnServer(entity);
		}
	}

	private void markReadOnServer(final CallHistoryEntity entity) {
		ApiHelper.getApi().markSuperLikeRead(entity.getSuperLikeId()).subscribe(new ApiSubscriber<Void>() {
			@Override
			public void onSuccess(Void data) {
				MyLog.error("标记成功，发送事件全局通知");
				EventBus.getDefault().post(new SuperLikeEvent(entity.getUserId(), 3));
			}

			@Override
			public void onFailure(int statusCode, Map<String, Object> headers, Void errorResponse) {
				MyLog.error("标记失败，statusCode：" + statusCode);
			}
		});
	}

	/**
	 * userId comes from getUserId on the entity, so it is empty for a SuperLikeEntity without a
	 * user.
	 */
	public static class SuperLikeEvent {
		private int type; //1accept,2send,3read,
		private String userId;

		public SuperLikeEvent(String userId, int type) {
			this.userId = userId;
			this.type = type;
		}

		public int getType() {
			return type;
		}

		public String getUserId() {
			return userId;
		}
	}
}
