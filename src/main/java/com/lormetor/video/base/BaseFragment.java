/*
 * Base fragment that turns visibility hints into onEnter/onExit calls and runs a subclass-defined
 * recycle step some seconds after the fragment leaves the screen. setUserVisibleHint either enters
 * at once or, when no view exists yet, defers the call to onViewCreated. onExit posts
 * mRecycleRunnable on mHandler, and onEnter or onDestroyView removes it again. The host Activity
 * is cast to IBackHandler in onCreate and told on each onStart. Helpers for the progress dialog
 * and soft keyboard skip their work when the Activity is null or finishing.
 */
package com.lormetor.video.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.lormetor.video.utils.DialogUtils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

public class BaseFragment extends Fragment {

	/**
	 * Dialog from the last showProgressDialog call; dismissProgressDialog acts on this one only.
	 */
	private ProgressDialog mProgressDialog;
	
	/**
	 * Last value seen by setUserVisibleHint, used to drop repeated calls with the same value.
	 */
	private boolean mIsVisibleToUser;
	
	/**
	 * True from onStart until onStop; isShowing combines it with the visibility hint.
	 */
	private boolean mIsStarting;

	private static final String TAG = "Meshing."
		    + BaseFragment.class.getSimpleName();

	/**
	 * Set when the fragment became visible before its view existed, so that onViewCreated calls
	 * onEnter.
	 */
	private boolean mNeedCallOnEnterAfterCreate;

	/**
	 * Bound to the Looper of the thread that constructs the fragment; recycle and keyboard tasks
	 * run there.
	 */
	private Handler mHandler = new Handler();

	private IBackHandler mBackHandler;
	@Override
	public void onAttach(Context context) {
		log("onAttach(context)");
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log("onCreate");
		// The host Activity must implement IBackHandler, or this cast throws ClassCastException;
		// onStart relies on this field being set.
		mBackHandler = (IBackHandler) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		log("onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		log("onViewCreated");
		super.onViewCreated(view, savedInstanceState);
		if (mNeedCallOnEnterAfterCreate) {
			onEnter();
		}
	}

	@Override
	public void onStart() {
		log("onStart");

		super.onStart();
		// Called on every start, so the host hears about restarts as well as the first start.
		mBackHandler.onFragmentStarted(this);

		mIsStarting = true;

	}

	public void onRestart() {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		log("setUserVisibleHint, isVisibleToUser = " + isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
		// A repeated value returns early, so onEnter and onExit fire once per real change.
		if (mIsVisibleToUser == isVisibleToUser) {
			return;
		}
		mIsVisibleToUser = isVisibleToUser;
		if (!mIsVisibleToUser) {
			onExit();
			mNeedCallOnEnterAfterCreate = false;
		} else {
			if (getView() != null) {
				// view has created
				onEnter();
				mNeedCallOnEnterAfterCreate = false;
			} else {
				// onViewCreated sees this flag and calls onEnter once the view exists.
				mNeedCallOnEnterAfterCreate = true;
			}
		}
	}
	
	public void onEnter() {
		log("onEnter");
	      // Entering cancels any recycle still pending from an earlier exit.
	      cancelRecycle();
	}
	
	public void onExit() {
		log("onExit");
		waitForRecycle();
	}

	@Override
	public void onResume() {
		log("onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		log("onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		log("onStop");
		super.onStop();
		mIsStarting = false;
	}

	@Override
	public void onDestroyView() {
		log("onDestroyView");
		super.onDestroyView();
		// A pending recycle is removed once the view is destroyed.
		cancelRecycle();

	}

	@Override
	public void onDestroy() {
		log("onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		log("onDetach");
		super.onDetach();
	}
	
	public boolean onBackPressed() {
		return false;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		log("onHiddenChanged, hidden = " + hidden);
		super.onHiddenChanged(hidden);

	}
	
	private static final boolean DEBUG_LIFECYCLE = false;

	private void log(String msg) {
	}
	public void showProgressDialog(String message) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			mProgressDialog = DialogUtils.showProgressDialog(getActivity(), message, true, false);
		}
	}
	public void dismissProgressDialog() {
		if (getActivity() != null && !getActivity().isFinishing()) {
			DialogUtils.dismissProgressDialog(mProgressDialog, getActivity());
		}
	}
	
	public void hideKeyboard() {
		if (getActivity() != null && !getActivity().isFinishing()) {
			//Hide soft keyboard if it is show.
			if(getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN &&
		            getActivity().getCurrentFocus() != null) {
		                // Reached only when the window's soft input mode is not the hidden state
		                // and some view holds focus; that view's window token identifies the
		                // keyboard to hide.
		                InputMethodManager imm = (InputMethodManager) Utils.getAppSystemService(Context.INPUT_METHOD_SERVICE);
		                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
		                            InputMethodManager.HIDE_NOT_ALWAYS);
		        }
		}

	}
	
	public void showKeyboard(final View v) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			// The Activity is checked only when posting; the show request itself runs 500 ms
			// later.
			mHandler.postDelayed(() -> {
				InputMethodManager imm = (InputMethodManager) Utils.getAppSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, 0);
			}, 500);
		}
	}

	public boolean isShowing() {
		// True only while the hint says visible and the fragment is between onStart and onStop.
		return getUserVisibleHint() && mIsStarting;
	}

	private Runnable mRecycleRunnable = new Runnable() {
		@Override
		public void run() {
			// Drops any other queued copy of itself, then checks the delay again before recycling.
			mHandler.removeCallbacks(this);
			if (needRecycleOnExit()) {
				recycleOnExit();
			}
		}
	};

	protected void recycleOnExit() {
		MyLog.verbose(TAG, "recycleOnExitFragment");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (handleActivityResult(requestCode, resultCode, data)) {
			return;
		}
	}

	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		return false;
	}

	private boolean needRecycleOnExit() {
		// Example: the default -1 gives false, so an exit schedules nothing; a subclass returning
		// 30 turns recycling on.
		return getRecycleOnExitPendingTimeInSeconds() > 0;
	}

	/**
	 * 只是占位，用于子类覆写。onExit 后等待该时长再回收，而不在 onExit 中直接回收。
	 * 
	 * @return 等待秒数，小于1则不回收
	 */
	protected long getRecycleOnExitPendingTimeInSeconds() {
		return -1;
	}

	protected void cancelRecycle() {
		mHandler.removeCallbacks(mRecycleRunnable);
	}

	protected void waitForRecycle() {
		if (needRecycleOnExit()) {
			mHandler.removeCallbacks(mRecycleRunnable);
			// Seconds become milliseconds, so 30 gives a 30000 ms delay; the removal just before
			// keeps at most one run pending.
			mHandler.postDelayed(mRecycleRunnable, getRecycleOnExitPendingTimeInSeconds()*1000);
		}
	}
}
