/*
 * Checks, under Robolectric with a bare Application, that each listed view-binding class inflates
 * its layout through its static inflate(LayoutInflater) method. Each class is looked up by name
 * and its inflate method is invoked reflectively with an inflater themed with the app theme. Every
 * failure is collected instead of stopping at the first. The final assertion over that list
 * reports all broken bindings in one run.
 */
package com.calvevia.play.databinding;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.viewbinding.ViewBinding;

import com.calvevia.play.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Every binding class inflates its own layout: a missing id or a view of another type fails bind.
 * A plain Application keeps the app's SDK start-up out of a test that is only about layouts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingInflateTest {

    /**
     * Simple class names in the databinding package. A name with no matching class is reported as
     * a failure, not skipped.
     */
    private static final String[] BINDINGS = {
            "ActPlayerItemAdBinding",
            "ActPlayerItemBinding",
            "ActTeenagePasswordBinding",
            "ActivityDjPlayBinding",
            "ActivityGuideBinding",
            "ActivityLoginBinding",
            "ActivityLoginMainBinding",
            "ActivityMineAboutBinding",
            "ActivityMineSetSystemBinding",
            "ActivityMineSetpersonalBinding",
            "ActivityMineSpeedBinding",
            "ActivityMineTeenagerQuerenmimaBinding",
            "ActivityMineTeenagerSetmimaBinding",
            "ActivityMineVipopenBinding",
            "ActivityMyCashBinding",
            "ActivityMyEarningsBinding",
            "ActivityMyFollowBinding",
            "ActivityMyLikeBinding",
            "ActivityPlayerBinding",
            "ActivityRankListBinding",
            "ActivitySearchVideoBinding",
            "ActivityTeenageAppealBinding",
            "ActivityTeenageModelBinding",
            "ActivityTeenagePlayBinding",
            "ActivityThearVideoMoreBinding",
            "ActivityVipCodeOpenBinding",
            "FragmentBenefitPageBinding",
            "FragmentBingePageBinding",
            "FragmentMineHistoryBinding",
            "FragmentMinePageBinding",
            "FragmentMineVipBinding",
            "TextActivityBinding",
            "ViewFuliKanjuItemBinding",
            "ViewFuliSignItemBinding",
            "ViewFuliTaskVideoItemBinding",
            "ViewFuliTaskVideoSeekItemBinding",
            "ViewLayoutBannerBinding",
            "ViewLayoutMoreVideoBinding",
            "ViewLayoutPushBanerBinding",
            "ViewLayoutVipBinding",
            "ViewLockBinding",
            "ViewLoginBinding",
            "ViewLoginTypeBinding",
            "ViewPayVipBinding",
            "ViewPlayerErrorBinding",
            "ViewPlayerPlayHsBinding",
            "ViewPlayerPlayTxxBinding",
            "ViewPlayerRightBinding",
            "ViewPlayerTxplayBinding",
            "ViewpageHistoryBrowsingBinding",
            "ViewpageNewListBinding",
            "ViewpageRankList1Binding",
            "ViewpageRankListBinding",
            "ViewpageRecomedBinding",
            "ViewpageRecomedListBinding",
            "ViewpageRecomedListNewBinding",
            "ViewpageVideoListBinding",
            "ViewpageVideoListHsBinding"
    };

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // The app theme is applied so that theme attributes referenced by the layouts can resolve
        // during inflation.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        List<String> failures = new ArrayList<>();
        for (String name : BINDINGS) {
            try {
                // forName also initialises the class. A missing class throws
                // ClassNotFoundException, which the ReflectiveOperationException catch below
                // records.
                Class<?> cls = Class.forName("com.calvevia.play.databinding." + name);
                Method inflate = cls.getMethod("inflate", LayoutInflater.class);
                // The one-argument inflate passes no parent, so the root it returns is expected to
                // be detached.
                ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater);
                View root = binding.getRoot();
                // A null root, or one already attached to a parent, counts as a failure.
                if (root == null || root.getParent() != null) {
                    failures.add(name + ": bad root " + root);
                }
            } catch (InvocationTargetException e) {
                // Errors thrown inside inflate or bind arrive wrapped. Recording the cause keeps
                // the real error, such as a missing view id or a wrong view type, in the message.
                failures.add(name + ": " + e.getCause());
            } catch (ReflectiveOperationException | LinkageError e) {
                // LinkageError covers classes that load but fail to link or initialise, such as
                // ExceptionInInitializerError. One bad class therefore does not end the loop.
                failures.add(name + ": " + e);
            }
        }
        // The joined failures become the assertion message, one binding per line. With none, the
        // message is empty and the assertion passes.
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
