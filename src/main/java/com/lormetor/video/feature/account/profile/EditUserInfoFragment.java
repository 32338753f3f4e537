/*
 * Shows the signed-in account's profile and lets the user edit it, in two parts. Field rows are
 * filled from Account.get(), and each row's click is passed to an EditUserInfoHandler that edits
 * the given text view and reports back through the EditUserInfoCallback methods. The avatar is
 * changed through AvatarUtils, which drives a picker and cropper and then calls onPicked,
 * onUploaded or onUploadFailed. Every path ends in onInfoChanged on the host activity. A
 * horizontal RecyclerView shows up to seven of the account's videos, led by an add card that opens
 * the recorder while fewer than seven exist. Cards can be deleted through the API. EventBus
 * profile and avatar events re-bind the screen.
 */
package com.lormetor.video.feature.account.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.base.api.ApiCallback;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.VideoInfo;
import com.lormetor.video.feature.account.avatar.AvatarUtils;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.sdk.video.VideoRecordingActivity;
import com.lormetor.video.utils.FileUtils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.utils.crop.PhotoCropper;
import com.lormetor.video.widget.CustomDialogBuilder;
import com.lormetor.video.widget.DynamicCoverCardView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the callback for both AvatarUtils and EditUserInfoHandler. Its showKeyboard, showLoading
 * and onInfoChanged all cast the host to BaseActivity, so the fragment only works inside a
 * BaseActivity.
 */
public class EditUserInfoFragment extends Fragment implements AvatarUtils.Callback, EditUserInfoHandler.EditUserInfoCallback {

    RecyclerView listView;
    ViewGroup noAvatarTipView;
    ImageView avatarView;
    TextView userNameView;
    TextView genderView;
    View genderIndicator;
    TextView emailView;
    TextView birthdayView;
    View birthdayIndicator;
    TextView locationView;
    TextView introductionView;

    TextView workView;
    TextView positionView;
    TextView schoolView;

    /**
     * Kept so bindData can look up views that are not injected, such as the email row's indicator.
     */
    View rootView;

    /**
     * Set from the "from" argument. A value of 1 makes the fragment open the avatar picker as soon
     * as its view exists.
     */
    private int from;
    private EditUserInfoHandler handler;
    private CardAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_user_info, null);
    }

    /**
     * The order matters here. rootView and the injected fields must be set before bindData reads
     * them, and registration for EventBus is undone in onDestroyView. readArguments runs last so
     * that an immediate avatar picker opens over a fully bound screen.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        ButterKnife.inject(this, view);
        EventBus.getDefault().register(this);

        initHandler();
        bindData();
        readArguments();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Public so that a host can also ask for the picker after creation. Any value other than 1 is
     * only stored.
     */
    public void setFrom(int from) {
        this.from = from;
        if (this.from == 1) {
            pickAvatar();
        }
    }

    private void readArguments() {
        if (getArguments() != null) {
            setFrom(getArguments().getInt("from", 0));
        }
    }

    private void initHandler() {
        handler = new EditUserInfoHandler(getActivity());
        handler.setCallback(this);
    }

    /**
     * Copies each profile value into its view and rebuilds the video list's layout manager and
     * adapter. Because it creates a new adapter each time, calling it again after a profile event
     * replaces the list contents rather than merging them.
     */
    private void bindData() {
        Account account = Account.get();
        AvatarUtils.showAvatar(getActivity(), avatarView, false);
        noAvatarTipView.setVisibility(account.hasAvatar() ? View.GONE : View.VISIBLE);
        userNameView.setText(account.name);
        emailView.setText(account.getEmail());
        // Any gender value other than GENDER_MAN is shown as female.
        genderView.setText(account.getGender() == Account.GENDER_MAN ? R.string.global_male : R.string.global_female);
        // The birthday row displays the age number rather than a date.
        birthdayView.setText(String.valueOf(account.getAge()));
        locationView.setText(account.location);

        workView.setText(account.lastWorkCompany);
        positionView.setText(account.lastWorkPosition);
        schoolView.setText(account.lastEducationSchool);

        introductionView.setText(account.getIntroduction());

        // accounts registered by e-mail cannot change their e-mail address
        boolean emailAccount = "EMAIL".equalsIgnoreCase(account.regType);
        if (emailAccount) {
            rootView.findViewById(R.id.img_indicator_5).setVisibility(View.GONE);
            // With the arrow hidden, the text gets the standard setting margin on its right so it
            // stays aligned with the other rows. The margin is only set when the view's params
            // support margins.
            if (emailView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)emailView.getLayoutParams();
                lp.rightMargin = Utils.getDimenPixelSize(R.dimen.setting_margin_left_right);
                emailView.setLayoutParams(lp);
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listView.setLayoutManager(linearLayoutManager);

        // The adapter copies at most the first seven videos of the account.
        adapter = new CardAdapter(account.getVideos());
        listView.setAdapter(adapter);

        updateIndicators();
    }

    /**
     * Each indicator reflects a flag stored under a key from EditUserInfoHandler. Once the
     * birthday success flag is set, the birthday arrow becomes INVISIBLE. The gender arrow stays
     * VISIBLE until the gender success flag is set. INVISIBLE keeps each row's layout width
     * unchanged.
     */
    private void updateIndicators() {
        boolean birthdayChanged = Utils.getFlag(EditUserInfoHandler.getBirthdaySuccessKey());
        birthdayIndicator.setVisibility(birthdayChanged ? View.INVISIBLE : View.VISIBLE);
        boolean sexChanged = !Utils.getFlag(EditUserInfoHandler.getGenderSuccessKey());
        genderIndicator.setVisibility(sexChanged ? View.VISIBLE : View.INVISIBLE);
    }

    public void onAvatarClick() {
        pickAvatar();
    }

    public void pickAvatar() {
        AvatarUtils.showAvatarPicker(this);
    }

    public void onUserNameClick() {
        if (handler != null) {
            handler.editUserName(userNameView, true);
        }
    }

    public void onGenderClick() {
        if (handler != null) {
            handler.editGender(genderView, true);
        }
    }

    /**
     * This re-checks the same registration type bindData used. The row still receives clicks for
     * e-mail accounts, and those clicks are ignored here.
     */
    public void onEmailClick() {
        if (!"EMAIL".equalsIgnoreCase(Account.get().regType)) {
            if (handler != null) {
                handler.editEmail(emailView, true);
            }
        }
    }

    public void onBirthdayClick() {
        if (handler != null){
            handler.editBirthday(true);
        }
    }

    public void onLocationClick() {
        if (handler != null){
            handler.editLocation(locationView, true);
        }
    }

    public void onIntroductionClick() {
        if (handler != null){
            handler.editIntroduction(introductionView, true);
        }
    }

    public void onWorkClick() {
        if (handler != null){
            handler.editWork(workView, true);
        }
    }

    public void onPositionClick() {
        if (handler != null){
            handler.editPosition(positionView, true);
        }
    }

    public void onSchoolClick() {
        if (handler != null){
            handler.editSchool(schoolView, true);
        }
    }

    /**
     * Avatar crop results are first offered to AvatarUtils. Any result it does not consume, such
     * as a return from the recorder launched with request code 100, reloads the video list from
     * Account. The list is refreshed whether or not a video was actually recorded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.debug("requestCode:" + requestCode + ";resultCode:" + resultCode);
        if (!AvatarUtils.onCropResult(this, requestCode, resultCode, data)) {
            // notify video changed
            adapter.setVideos(Account.get().getVideos());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * One cropper is kept per fragment and handed to AvatarUtils through getCropper, so the crop
     * state lasts across the picker and crop activities.
     */
    private PhotoCropper photoCropper = new PhotoCropper();

    @Override
    public PhotoCropper getCropper() {
        return photoCropper;
    }

    @Override
    public Activity getActivity2() {
        return getActivity();
    }

    /**
     * Shows the saving indicator when a photo has been picked. onUploaded or onUploadFailed later
     * clears it through onInfoChanged.
     */
    @Override
    public void onPicked() {
        showLoading(getResources().getString(R.string.global_saving));
    }

    /**
     * The server profile is saved only when the upload returned a non-empty avatar that differs
     * from the current one. Otherwise the loading state is just closed. The new avatar is assigned
     * to Account before the server call, and only a successful call persists it locally and posts
     * an AvatarEvent carrying the uploaded file's local path.
     */
    @Override
    public void onUploaded(final File file, String avatar) {
        if (!TextUtils.isEmpty(avatar) && !avatar.equals(Account.get().avatar)) {
            Account.get().avatar = avatar;
            Account.get().saveToServer(new ApiCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Account.get().save();
                    EventBus.getDefault().post(new AvatarUtils.AvatarEvent(file.getAbsolutePath()));
                    // The success callback posts onInfoChanged to the main looper so the host
                    // activity is touched on the UI thread. The failure branch instead calls
                    // onInfoChanged directly.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(() -> hideProgressOnMain());
                    Analysis.logEvent("M111");
                }

                void hideProgressOnMain() {
                    onInfoChanged();
                }

                @Override
                public void onFailure(int httpCode, Map<String, Object> headers, Void b) {
                    onInfoChanged();
                    ToastUtils.showToast(getActivity(), R.string.global_save_fail);
                }
            });
        } else {
            onInfoChanged();
        }
    }

    @Override
    public void onUploadFailed() {
        onInfoChanged();
        ToastUtils.showToast(getActivity(), R.string.global_save_fail);
    }

    /**
     * Receives the AvatarEvent posted after a successful upload and shows the image from the path
     * it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAvatarChanged(AvatarUtils.AvatarEvent event) {
        AvatarUtils.showAvatar(getActivity(), avatarView, false, event.avatarUrl);
    }

    /**
     * bindData already calls updateIndicators itself, so the result is one full re-bind of all
     * rows, indicators and the video list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileEvent(Account.ProfileEvent event) {
        updateIndicators();
        bindData();
    }

    @Override
    public void showKeyboard(View view) {
        ((BaseActivity)getActivity()).showKeyboard(view);
    }

    @Override
    public void showLoading(String msg) {
        ((BaseActivity)getActivity()).showLoading(msg);
    }

    @Override
    public void onInfoChanged() {
        ((BaseActivity)getActivity()).onInfoChanged();
    }

    /**
     * This pairs with the registration in onViewCreated, so events stop reaching this fragment
     * once its views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a list with at most seven items. While there are fewer than seven videos, position 0
     * is the add card and position p shows videos[p - 1]. For example, three videos give four
     * items, with positions 1 to 3 showing videos 0 to 2. With seven videos the add card
     * disappears and position p shows videos[p].
     */
    public class CardAdapter extends RecyclerView.Adapter {
        private List<VideoInfo> videos = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCardHolder((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCardHolder(parent, viewType);
        }

        public CardAdapter(List<VideoInfo> videos) {
            setVideos(videos);
        }

        /**
         * Replaces the contents of the adapter's own list and never keeps the caller's list. A
         * null or empty input leaves only the add card.
         */
        public void setVideos(List<VideoInfo> videos) {
            this.videos.clear();
            if (!Utils.isCollectionEmpty(videos)) {
                for (int i = 0; i < videos.size() && i < 7; i++) {
                    this.videos.add(videos.get(i));
                }
            }
        }

        /**
         * The position is read before the removal. If the list drops from seven to six, the item
         * count stays at seven because the add card returns at position 0. Positions 0 to pos then
         * change content, so they are rebound. For example, deleting position 2 makes 0 the add
         * card and makes 1 and 2 show the old videos 0 and 1. Otherwise the item is removed and
         * every later position is rebound to its shifted video.
         */
        public void removeVideo(ViewHolder holder, VideoInfo video) {
            int pos = holder.getAdapterPosition();
            videos.remove(video);
            if (videos.size() == 6) {
                notifyItemRangeChanged(0, pos + 1);
            } else {
                notifyItemRemoved(pos);
                if (pos < getItemCount()) {
                    notifyItemRangeChanged(pos, getItemCount() - pos);
                }
            }
        }

        public ViewHolder createCardHolder(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case 0:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.layout_edit_dynamic_cover_add, null);
                    break;
                default:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.layout_edit_dynamic_cover, null);
            }
            return new ViewHolder(view, viewType);
        }

        /**
         * The add card has no video, so only type-1 positions read the list. When fewer than seven
         * videos exist, the index is shifted by one for the add card. The pos <= size check keeps
         * pos - 1 inside the list.
         */
        public void bindCardHolder(ViewHolder holder, int pos) {
            if (getItemViewType(pos) == 0) {
                holder.bindAddAction();
            } else {
                if (videos.size() == 7) { // 7 videos, no add-new item
                    holder.bind(videos.get(pos));
                } else if (pos <= videos.size()) {
                    holder.bind(videos.get(pos - 1));
                }
            }
        }

        /**
         * The extra slot is for the add card, and the cap of seven hides it once seven videos
         * exist.
         */
        @Override
        public int getItemCount() {
            return Math.min(videos.size() + 1, 7);
        }

        @Override
        public int getItemViewType(int position) {
            return (position == 0 && videos.size() < 7) ? 0 : 1;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private DynamicCoverCardView coverView;
        private View closeView;

        /**
         * Only video cards look up the cover and close views. Add cards leave both fields null,
         * which bind uses to ignore them.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 1) {
                coverView = (DynamicCoverCardView) itemView.findViewById(R.id.cover);
                closeView = itemView.findViewById(R.id.close);
            }
        }

        /**
         * The dynamic cover is loaded with the small cover as fallback. When no dynamic cover
         * exists, a default drawable is shown instead. The close button asks for confirmation
         * before anything is deleted.
         */
        public void bind(VideoInfo videoInfo) {
            if (coverView != null) {
                String coverUrl = videoInfo.getDynamicCover();
                if (!TextUtils.isEmpty(coverUrl)) {
                    coverView.loadCoverWithFallback(coverUrl, videoInfo.smallCoverUrl);
                } else {
                    coverView.setCoverImageResource(R.drawable.bg_user_info_avatar_default);
                }
                closeView.setOnClickListener((v) -> confirmDelete(videoInfo, v));
            }
        }

        final void confirmDelete(VideoInfo videoInfo, View view) {
            new CustomDialogBuilder(getActivity())
                    .setMessage(R.string.edit_profile_delete_video_hint)
                    .setPositiveButton(R.string.global_confirm, (dialog, which) -> deleteVideo(videoInfo, dialog, which))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> dismissDialog(dialog, which))
                    .show();
        }

        /**
         * Deletes on the server first. Only on success are the account entry and both local files
         * removed, and only then does the card leave the list, on the UI thread. If the activity
         * is already destroyed, the list update and the closing onInfoChanged are skipped. The
         * failure path skips both its toast and onInfoChanged as well.
         */
        final void deleteVideo(VideoInfo videoInfo, DialogInterface dialog, int which) {
            dialog.dismiss();
            showLoading(getString(R.string.global_operation_ongoing));
            ApiHelper.getApi().deleteVideo(videoInfo.videoId).subscribe(new ApiSubscriber<Void>() {

                @Override
                public void onSuccess(Void data) {
                    Account.get().removeVideo(videoInfo.videoId);
                    FileUtils.deleteFile(videoInfo.videoLocalPath);
                    FileUtils.deleteFile(videoInfo.coverLocalPath);
                    if (!Utils.isActivityDestroyed(getActivity())) {
                        getActivity().runOnUiThread(() -> removeFromAdapter(videoInfo));
                    }
                }

                // This passes this holder so removeVideo can read its current adapter position. It
                // then clears the loading state shown before the request.
                private void removeFromAdapter(VideoInfo videoInfo) {
                    ((CardAdapter)listView.getAdapter()).removeVideo(ViewHolder.this, videoInfo);
                    onInfoChanged();
                }

                @Override
                public void onFailure(int code, Map<String, Object> headers, Void data) {
                    if (!Utils.isActivityDestroyed(getActivity())) {
                        ToastUtils.showToast(getActivity(), R.string.global_operation_fail);
                        onInfoChanged();
                    }
                }
            });
        }

        void dismissDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        public void bindAddAction() {
            itemView.setOnClickListener((v) -> openRecorder(v));
        }

        /**
         * Request code 100 makes the result come back to onActivityResult, which reloads the video
         * list.
         */
        private void openRecorder(View view) {
            VideoRecordingActivity.launchForResult(EditUserInfoFragment.this, 100);
            Analysis.logEvent("M229", 1);
        }

    }
}
