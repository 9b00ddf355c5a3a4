/*
 * Drives the in-app review in two steps, and the constructor's argument order selects the step.
 * Kind 0 handles the review-info request. On success it launches the review flow and chains a kind
 * 1 listener carrying the same start time; on failure it opens the reviewlink resource externally.
 * Kind 1 handles the flow's completion and falls back to the same link when it completed too soon.
 */
package app.purchase;

import android.os.SystemClock;

import com.solnerix.driverlicense.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import y3.Checks;

// 리뷰 완료 리스너
public final class ReviewCompleteListener implements OnCompleteListener {
    public final int kind;
    public final BaseWebActivity this$0;
    /**
     * This value is compared with SystemClock.elapsedRealtime(), so callers must pass a value from
     * that clock.
     */
    public final long startTime;

    /**
     * (screen, time) builds kind 0; (time, screen) builds kind 1.
     */
    public ReviewCompleteListener(BaseWebActivity webActivity, long j) {
        this.kind = 0;
        this.this$0 = webActivity;
        this.startTime = j;
    }

    public ReviewCompleteListener(long j, BaseWebActivity webActivity) {
        this.kind = 1;
        this.this$0 = webActivity;
        this.startTime = j;
    }

    @Override // q4.OnCompleteListener
    public final void onComplete(Task task) {
        int i = this.kind;
        BaseWebActivity this$0 = this.this$0;
        long j = this.startTime;
        switch (i) {
            case 0:
                Checks.checkNotNullParameter(this$0, "this$0");
                Checks.checkNotNullParameter(task, "task");
                try {
                    if (task.isSuccessful()) {
                        ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                        ReviewManager reviewManager = this$0.reviewManager;
                        // reviewManager must be assigned before this task completes.
                        if (reviewManager == null) {
                            Checks.throwUninitializedPropertyAccessException("reviewManager");
                            throw null;
                        }
                        Task launchReviewFlow = reviewManager.launchReviewFlow(this$0.getActivity(), reviewInfo);
                        Checks.checkNotNullExpressionValue(launchReviewFlow, "reviewManager.launchReviewFlow(acti, reviewInfo)");
                        launchReviewFlow.addOnCompleteListener(new ReviewCompleteListener(j, this$0));
                    } else {
                        String string = this$0.getActivity().getString(R.string.reviewlink);
                        Checks.checkNotNullExpressionValue(string, "acti.getString(R.string.reviewlink)");
                        this$0.openExternally(string);
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                Checks.checkNotNullParameter(this$0, "this$0");
                Checks.checkNotNullParameter(task, "<anonymous parameter 0>");
                // Example: a start of 10,000 ms and completion at 10,300 gives 300 < 500, so the
                // link opens. Completion at 10,600 does nothing more.
                if (SystemClock.elapsedRealtime() - j < 500) {
                    String string2 = this$0.getActivity().getString(R.string.reviewlink);
                    Checks.checkNotNullExpressionValue(string2, "acti.getString(R.string.reviewlink)");
                    this$0.openExternally(string2);
                    return;
                }
                return;
        }
    }
}
