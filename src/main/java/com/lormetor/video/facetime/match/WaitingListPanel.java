/*
 * A bottom panel that slides up to show a horizontal row of cover cards for the users returned by
 * getWaitingCallUsers, lets the user remove them one at a time, and slides away again.
 * onWaitingCount opens it. show starts the slide-in and loadWaitingList, which fills CardAdapter.
 * hide runs on a backdrop tap, an emptied or failed list, or any FaceTime state other than
 * STRANGER_MATCHING. The shown flag changes as soon as an animation starts, and request callbacks
 * check it again. The editing flag is shared by toggleEdit, ViewHolder.bind and hide, and decides
 * whether each card shows its close button.
 */
package com.lormetor.video.facetime.match;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.core.Env;
import com.lormetor.video.facetime.FaceTimeComponent;
import com.lormetor.video.facetime.FaceTimeState;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.feature.account.VideoInfo;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.utils.MockUtils;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CustomDialogBuilder;
import com.lormetor.video.widget.DynamicCoverCardView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WaitingListPanel extends FaceTimeComponent {
    /**
     * Assigned by WaitingListPanel$$ViewInjector during onFinishInflate and set back to null by
     * its reset, which is why these five fields are not private.
     */
    View mainLayout;
    RecyclerView listView;
    TextView countView;
    TextView editButton;
    View progressView;
    private CardAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set when show begins and cleared when hide begins, not when the animations end; it blocks a
     * second show or hide and makes late API callbacks do nothing.
     */
    private boolean shown = false;
    /**
     * Read by ViewHolder.bind, so cards bound later match the current mode; hide resets it to
     * false.
     */
    private boolean editing = false;

    /**
     * Kept so that a second start in the same direction is refused while the previous animator is
     * still running.
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * Start translation for the slide-in, set in setupViews; the slide-out uses the main layout's
     * measured height instead.
     */
    private int hiddenOffset;

    public WaitingListPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before setupViews, which dereferences listView, mainLayout and progressView
        // right away.
        ButterKnife.inject(this);
        this.setupViews();
    }

    /**
     * A zero count only shows a toast, except when MockUtils.isMockUser() holds, where the panel
     * opens anyway; any other count opens it, and a call while already shown does nothing.
     */
    public void onWaitingCount(int waitCount) {
        if (!MockUtils.isMockUser() && waitCount == 0) {
            ToastUtils.showToast(getActivity(), R.string.facetime_waitinglist_nodata);
        } else {
            if (!shown) {
                show(true);
            }
        }
    }

    /**
     * Returns true when the panel was marked shown and a hide was requested, so a caller can treat
     * the event as handled; returns false otherwise.
     */
    public boolean dismissIfShown() {
        if (this.shown == true) {
            this.hide(true);
            return true;
        }
        return false;
    }

    /**
     * The request is sent before the animation starts, so loading overlaps the slide; with
     * animated false the duration is 0 and the panel jumps straight into place.
     */
    private void show(boolean animated) {
        if ((showAnimator == null || !showAnimator.isRunning()) && !shown) {
            Analysis.logEvent("M222");
            shown = true;
            loadWaitingList();
            showAnimator = ObjectAnimator.ofFloat(mainLayout, TRANSLATION_Y, hiddenOffset, 0);
            showAnimator.setInterpolator(new OvershootInterpolator(1));
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The translation is reset and the panel made visible only when the animation
                    // actually starts.
                    mainLayout.setTranslationY(hiddenOffset);
                    setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }
            });
            showAnimator.setDuration(animated ? 200 : 0);
            showAnimator.start();
        }
    }

    /**
     * shown is cleared at once, so list callbacks that arrive during the slide-out leave the cards
     * alone.
     */
    private void hide(boolean animated) {
        if ((hideAnimator == null || !hideAnimator.isRunning()) && shown) {
            shown = false;
            hideAnimator = ObjectAnimator.ofFloat(mainLayout, TRANSLATION_Y, 0, mainLayout.getMeasuredHeight());
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Cleanup waits for the end of the animation: the view becomes GONE, the cards
                    // are emptied and edit mode and its label are reset, so the next show starts
                    // from a plain list.
                    setVisibility(View.GONE);
                    adapter.clearCovers();
                    editing = false;
                    editButton.setText(editing ? R.string.global_done : R.string.global_edit);
                }
            });
            hideAnimator.setDuration(animated ? 200 : 0);
            hideAnimator.start();
        }
    }

    private void setupViews() {
        this.hiddenOffset = Utils.dpToPx(217.0F);
        this.layoutManager = new LinearLayoutManager(this.getContext());
        this.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.listView.setLayoutManager(layoutManager);
        // Adds a 10dp horizontal gap between cards in the horizontal list.
        this.listView.addItemDecoration(new SpacingItemDecoration(Utils.dpToPx(10.0F), 0));
        // A tap on the panel's own area closes it, while the mainLayout and progressView listeners
        // below stop taps on the content from counting as backdrop taps.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPanelClick(v);
            }
        });
        this.mainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                consumeMainClick(v);
            }
        });
        this.progressView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                consumeProgressClick(v);
            }
        });

        this.adapter = new CardAdapter();
        this.listView.setAdapter(this.adapter);
    }

    final void onPanelClick(View v) {
        hide(true);
    }

    // swallows clicks so they don't reach the panel's dismiss listener
    static void consumeMainClick(View v) {
    }

    // swallows clicks so they don't reach the panel's dismiss listener
    static void consumeProgressClick(View v) {
    }

    /**
     * Flips edit mode, relabels the button Done or Edit, and updates the close buttons on every
     * holder created so far.
     */
    public void toggleEdit() {
        this.editing = !this.editing;
        this.editButton.setText(this.editing ? R.string.global_done : R.string.global_edit);
        this.setListViewEditing(this.editing);
    }

    @Override
    public void onStateChanged(FaceTimeState newState, FaceTimeState oldState) {
        // Any state change hides an open panel, unless the new state is STRANGER_MATCHING.
        if (newState != FaceTimeState.STRANGER_MATCHING && shown) {
            hide(true);
        }
    }

    /**
     * Shows the progress view and requests the users. Each callback first checks that the activity
     * is alive and hides the progress view, then acts only if the panel is still shown.
     */
    private void loadWaitingList() {
        this.showLoading();
        ApiHelper.getApi().getWaitingCallUsers().subscribe(new ApiSubscriber<ArrayList<User>>() {
            @Override
            public void onSuccess(ArrayList<User> response) {
                if (!Utils.isActivityDestroyed(getActivity())) {
                    hideLoading();
                    // user may dismiss panel before loading finished
                    if (shown) {
                        // 测试账号造两个假视频
                        if (MockUtils.isMockUser()) {
                            // For a mock user, Account.get() is added twice, so the list cannot be
                            // empty and shows two extra cards.
                            response.add(Account.get());
                            response.add(Account.get());
                        }
                        // An empty result closes the panel with a toast; otherwise the count label
                        // shows the list size, for example three users give "3".
                        if (Utils.isCollectionEmpty(response)) {
                            ToastUtils.showToast(getActivity(), R.string.facetime_waitinglist_nodata);
                            hide(true);
                        } else {
                            showUsers(response);
                            countView.setText(String.valueOf(response.size()));
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, Map<String, Object> headers, ArrayList<User> response) {
                if (!Utils.isActivityDestroyed(getActivity())) {
                    hideLoading();
                    // user may dismiss panel before loading finished
                    if (shown) {
                        // A failed load closes the panel before showing the generic failure toast.
                        hide(true);
                        ToastUtils.showToast(getActivity(), R.string.global_operation_fail);
                    }
                }
            }
        });
    }

    /**
     * Wraps each User in a UserCover and replaces the adapter's whole list, so a reload never adds
     * to older cards.
     */
    private void showUsers(List<User> users) {
        List<UserCover> covers = new ArrayList<>(users.size());
        for (User user : users) {
            covers.add(new UserCover(user));
        }
        this.adapter.setCovers(covers);
    }

    /**
     * Iterates a copy of the holders collected in createHolder, reaching every card view the
     * adapter has created, not only the ones bound on screen.
     */
    private void setListViewEditing(boolean show) {
        List<ViewHolder> holders = new ArrayList<>(this.adapter.holders);
        for (ViewHolder holder : holders) {
            holder.closeButton.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * The card is removed on the UI thread right away, without waiting for the server.
     * unboundInterest is then called with a one-element id list. On success a
     * MatchedUserChangeEvent carrying the id and false is posted on the default EventBus.
     */
    private void removeUser(final UserCover cover, final ViewHolder holder) {
        if (!Utils.isActivityDestroyed(getActivity())) {
            Analysis.logEvent("M223");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onUserRemoved(cover, holder);
                }
            });

            ArrayList<String> userIds = new ArrayList<String>();
            userIds.add(cover.userId);
            ApiHelper.getApi().unboundInterest(userIds).subscribe(new ApiSubscriber<Void>() {
                @Override
                public void onSuccess(Void response) {
                    EventBus.getDefault().post(new MatchedCountTip.MatchedUserChangeEvent(cover.userId, false));
                }

                @Override
                public void onFailure(int code, Map<String, Object> headers, Void response) {
                    // the failure is only reported in debug builds
                    if (!Utils.isActivityDestroyed(getActivity()) && Env.isDebugBuild()) {
                        ToastUtils.showToast(getActivity(), "删除等待列表失败");
                    }
                }
            });
        }
    }

    /**
     * Drops the cover, notifies the removal at the holder's current adapter position and updates
     * the count; when the last card goes, hidePanel runs 300 ms later.
     */
    final void onUserRemoved(UserCover cover, ViewHolder holder) {
        adapter.removeCover(cover);
        adapter.notifyItemRemoved(holder.getAdapterPosition());
        countView.setText(String.valueOf(adapter.getItemCount()));
        if (adapter.getItemCount() == 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    hidePanel();
                }
            }, 300);
        }
    }

    final void hidePanel() {
        hide(true);
    }

    /**
     * The progress view also receives a click listener in setupViews, so taps on it while loading
     * do not reach the panel's dismiss listener.
     */
    private void showLoading() {
        this.progressView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        this.progressView.setVisibility(View.GONE);
    }

    /**
     * Copies the fields a card needs from a User; user.getVideoWithDynamicCover() must not return
     * null, because its fields are read directly.
     */
    static class UserCover {
        String userId;
        String dynamicCover;
        String smallCoverUrl;
        String avatar;

        public UserCover(User user) {
            this.userId = user.getUserId();
            VideoInfo video = user.getVideoWithDynamicCover();
            this.dynamicCover = video.getDynamicCover();
            this.smallCoverUrl = video.smallCoverUrl;
            this.avatar = user.avatar;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private DynamicCoverCardView coverView;
        /**
         * Shown only in edit mode; a tap asks for confirmation before the user is removed.
         */
        private View closeButton;

        public ViewHolder(View itemView) {
            super(itemView);
            this.coverView = (DynamicCoverCardView) itemView.findViewById(R.id.cover);
            this.closeButton = itemView.findViewById(R.id.close);
        }

        /**
         * Picks the image in order: the dynamic cover with the small cover as fallback, then the
         * avatar, then a default drawable. For example, a user with an empty dynamic cover but an
         * avatar shows the avatar. The close listener is attached only when the cover view exists.
         */
        public void bind(final UserCover cover) {
            this.closeButton.setVisibility(editing ? VISIBLE : GONE);
            if (this.coverView != null) {
                if (!TextUtils.isEmpty(cover.dynamicCover)) {
                    this.coverView.loadCoverWithFallback(cover.dynamicCover, cover.smallCoverUrl);
                } else if (!TextUtils.isEmpty(cover.avatar)) {
                    this.coverView.loadCover(cover.avatar);
                } else {
                    this.coverView.setCoverImageResource(R.drawable.bg_user_info_avatar_default);
                }
                this.closeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmRemove(cover, v);
                    }
                });
            }
        }

        /**
         * Only the positive button removes the user; it passes this holder, whose adapter position
         * onUserRemoved reads later.
         */
        final void confirmRemove(final UserCover cover, final View v) {
            CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
            dialog.setMessage(R.string.facetime_waitinglist_delete_hint)
                    .setPositiveButton(R.string.global_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            removeUser(cover, ViewHolder.this);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Holds the covers on display and every holder it has created; the holders list lets the panel
     * switch close buttons without rebinding.
     */
    public class CardAdapter extends RecyclerView.Adapter {
        private List<ViewHolder> holders;
        private List<UserCover> covers;

        public CardAdapter() {
            this.holders = new ArrayList<>();
            this.covers = new ArrayList<>();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindHolder((ViewHolder)holder, position);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createHolder(parent, viewType);
        }

        public void setCovers(List<UserCover> users) {
            // Keeps the passed list itself rather than a copy, so clearCovers and removeCover
            // later change that same list.
            this.covers = users;
            notifyDataSetChanged();
        }

        public void clearCovers() {
            this.covers.clear();
            notifyDataSetChanged();
        }

        /**
         * Matches by identity, because UserCover does not override equals; the caller must notify
         * the adapter, as onUserRemoved does.
         */
        public void removeCover(UserCover cover) {
            covers.remove(cover);
        }

        public ViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the root layout parameters from the item layout
            // are not applied.
            ViewHolder holder = new ViewHolder(LayoutInflater.from(
                    WaitingListPanel.this.getContext()).inflate(R.layout.layout_waitlist_dynamic_cover, null));
            this.holders.add(holder);
            return holder;
        }

        public void bindHolder(ViewHolder holder, int position) {
            holder.bind(this.covers.get(position));
        }

        @Override
        public int getItemCount() {
            return this.covers.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every card uses the same layout, so there is a single view type.
            return 0;
        }
    }
}
