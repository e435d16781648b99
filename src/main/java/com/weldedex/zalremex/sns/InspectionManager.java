/*
 * Keeps per-area inspection state and shows or removes an inspection overlay on an activity's
 * decor view. applyInspection records a fresh state from a server response, and checkInspection
 * later re-reads that state and advances its countdown. When inspecting, each then shows the
 * overlay; otherwise it removes the overlay and forgets the state. States live in one static
 * SparseArray keyed by InspectionType.key, created by applyInspection and discarded by init.
 */
package com.weldedex.zalremex.sns;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.sns.view.InspectionView;

/**
 * 서비스 점검 관리용 클래스
 */
public final class InspectionManager {

    /**
     * The NC_ and IC_ constants of one area share key 0 or 1, so they read and overwrite the same
     * slot. The inspection flag is not read in this file; the whole type is passed to
     * InspectionView.bind.
     */
    public enum InspectionType {
        NC_CONTROL_SNS(0, false),
        NC_CONTROL_ITEMSHOP(1, false),
        IC_CONTROL_SNS(0, true),
        IC_CONTROL_ITEMSHOP(1, true);

        public boolean inspection;
        int key;

        InspectionType(int key, boolean inspection) {
            this.inspection = inspection;
            this.key = key;
        }
    }

    /**
     * One inspection snapshot. startTime holds the millis when the countdown was last advanced,
     * and 0 means the countdown is stopped.
     */
    public final static class InspectionState {

        public boolean inspecting = false;
        public long startTime = 0;
        public String remainingTime = null;
        public String message = null;

        public InspectionState(boolean inspecting, long startTime, String remainingTime, String message) {
            assign(inspecting, startTime, remainingTime, message);
        }

        private void assign(boolean inspecting, long startTime, String remainingTime, String message) {
            this.inspecting = inspecting;
            this.startTime = startTime;
            this.remainingTime = remainingTime;
            this.message = message;
        }

        /**
         * Subtracts the whole minutes elapsed since startTime. It is skipped when there is no
         * remaining text, when startTime is 0, or when the clock has not passed startTime.
         */
        public final void updateRemainingTime() {
            long currTime = System.currentTimeMillis();

            if (TextUtils.isEmpty(this.remainingTime) || this.startTime == 0 ||
                    currTime <= this.startTime) {
                return;
            }

            try {
                int minute = (int) ((currTime - this.startTime) / (60 * 1000));
                // Fewer than two colon-separated parts, or a part that is not a number, throws;
                // the catch below then stops the countdown at "00:00".
                String[] timeString = this.remainingTime.split(":");
                int remainingSecond = Integer.parseInt(timeString[0]) * 60 + Integer.parseInt(timeString[1]);
                int newSecond = remainingSecond - minute;

                // Under one whole minute nothing changes. A result of 0 or below becomes "00:00"
                // and stops the countdown.
                if (minute <= 0 || newSecond <= 0) {
                    if (newSecond <= 0) {
                        this.remainingTime = "00:00";
                        this.startTime = 0;
                    }

                    return;
                }

                // The result is not zero-padded: 65 becomes "1:5", which still parses on the next
                // call.
                this.remainingTime = (newSecond / 60) + ":" + (newSecond % 60);
                // startTime advances by the subtracted minutes so they are not subtracted twice.
                this.startTime += minute * 60L * 1000L;
            } catch (Exception e) {
                this.remainingTime = "00:00";
                this.startTime = 0;
            }
        }
    }

    private static SparseArray<InspectionState> inspectionStates;

    /**
     * Reads only stored state and makes no server call. An active state has its countdown advanced
     * before the overlay is shown; otherwise the overlay is removed only if a state exists for the
     * key. Before any applyInspection it returns false and touches no view.
     */
    public static boolean checkInspection(Activity rootActivity, InspectionType inspectionType) {
        boolean isInspecting = false;

        if (rootActivity != null && inspectionStates != null) {
            InspectionState state = inspectionStates.get(inspectionType.key);
            isInspecting = (state != null) && state.inspecting;

            if (isInspecting) {
                state.updateRemainingTime();
                showInspectionView(rootActivity, inspectionType);
            } else {
                hideInspectionView(rootActivity, inspectionType);
            }
        }

        return isInspecting;
    }

    /**
     * An inspecting response replaces the stored state for the key, starting the countdown now
     * from getTerm and getMsg, and then shows the overlay. Otherwise the overlay and the state are
     * dropped. A null activity or response returns false and changes nothing.
     */
    public static boolean applyInspection(Activity rootActivity, BaseResponse baseResponse, InspectionType inspectionType) {
        boolean isInspecting = false;

        if (rootActivity != null && baseResponse != null) {
            if (inspectionStates == null) {
                inspectionStates = new SparseArray<>();
            }

            isInspecting = baseResponse.isInspections();
            if (isInspecting) {
                InspectionState inspectionState = new InspectionManager.InspectionState(
                        isInspecting,
                        System.currentTimeMillis(),
                        baseResponse.getTerm(),
                        baseResponse.getMsg());
                inspectionStates.put(inspectionType.key, inspectionState);
                showInspectionView(rootActivity, inspectionType);
            } else {
                hideInspectionView(rootActivity, inspectionType);
            }
        }

        return isInspecting;
    }

    public static InspectionState getState(InspectionType inspectionType) {
        return inspectionStates != null ? inspectionStates.get(inspectionType.key) : null;
    }

    /**
     * Drops all states but leaves any overlay on screen. checkInspection then returns false until
     * applyInspection runs again.
     */
    public static void init() {
        if (inspectionStates != null) {
            inspectionStates.clear();
            inspectionStates = null;
        }
    }

    /**
     * Skipped when no state is stored or a view with id 273 already exists. An overlay already on
     * screen therefore keeps its old text even after the countdown advances.
     */
    private static void showInspectionView(Activity rootActivity, InspectionType inspectionType) {
        InspectionState inspectionState = inspectionStates.get(inspectionType.key);

        if (inspectionState != null) {
            View decorView = rootActivity.getWindow().getDecorView();

            if (decorView != null) {
                ViewGroup rootView = ((ViewGroup) decorView);

                // 273: 점검 뷰의 id
                if (rootView.findViewById(273) == null) {
                    InspectionView inspectionView = new InspectionView(rootActivity);
                    inspectionView.bind(inspectionState.message, inspectionState.remainingTime, inspectionType);
                    rootView.addView(inspectionView);
                }
            }
        }
    }

    /**
     * Any view with id 273 is removed, whichever type added it. The state is dropped whether or
     * not such a view was found.
     */
    private static void hideInspectionView(Activity rootActivity, InspectionType inspectionType) {
        InspectionState inspectionState = inspectionStates.get(inspectionType.key);

        if (inspectionState != null) {
            View decorView = rootActivity.getWindow().getDecorView();

            if (decorView != null) {
                ViewGroup rootView = ((ViewGroup) decorView);
                View inspectionView = rootView.findViewById(273);

                if (inspectionView != null) {
                    rootView.removeView(inspectionView);
                }
            }

            inspectionStates.remove(inspectionType.key);
        }
    }
}
