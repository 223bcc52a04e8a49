/*
 * Tests the infinite pager library's fragment adapter and its recycler item binding. The adapter
 * takes a list of fragment classes and pads it into a longer page sequence so paging can wrap. The
 * tests check the page count and the class created at each position. A recording binding captures
 * what a recycler item binds.
 */
package com.ralvono.infinite_viewpager2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralvono.infinite_viewpager2.adapter.FragmentAdapter;
import com.ralvono.infinite_viewpager2.model.RecyclerViewItemKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagerLibraryTest {

    /**
     * Empty, public and static so the adapter can create them from their class.
     */
    public static class First extends Fragment {
    }

    public static class Second extends Fragment {
    }

    public static class Third extends Fragment {
    }

    /**
     * Each test gets a fresh activity, since JUnit makes a new instance of the class for each test
     * method.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void twoClassesGiveFivePagesStartingTwoBeforeTheFirst() {
        FragmentAdapter adapter = new FragmentAdapter(activity);
        adapter.updateList(Arrays.asList(First.class, Second.class));
        // Two classes become five alternating pages that start and end with First.
        assertPages(adapter, First.class, Second.class, First.class, Second.class, First.class);
    }

    @Test
    public void threeClassesGiveSixPagesWrappingAround() {
        FragmentAdapter adapter = new FragmentAdapter(activity);
        adapter.updateList(Arrays.asList(First.class, Second.class, Third.class));
        // Three classes become six pages, two full rounds beginning at Second.
        assertPages(adapter, Second.class, Third.class, First.class, Second.class, Third.class, First.class);
    }

    @Test
    public void aPageAskedForAgainGetsANewFragment() {
        FragmentAdapter adapter = new FragmentAdapter(activity);
        adapter.updateList(Arrays.asList(First.class, Second.class));
        // Each createFragment call makes a new instance, even for the same position.
        assertNotSame(adapter.createFragment(2), adapter.createFragment(2));
    }

    @Test
    public void fewerThanTwoClassesAreRefused() {
        FragmentAdapter adapter = new FragmentAdapter(activity);
        List<Class<? extends Fragment>> one = Collections.singletonList(First.class);
        // A single class is refused with IllegalStateException, and the adapter stays empty.
        assertThrows(IllegalStateException.class, () -> adapter.updateList(one));
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void bindSetsTheVariableWithTheDataOnTheGivenBinding() {
        Object data = "Golden444";
        RecordingBinding binding = new RecordingBinding(new View(activity));
        // Only 42 is checked here: it reaches setVariable as the variable id, together with the
        // very same data object.
        RecyclerViewItemKt.toRecyclerViewItem(data, 7, 42).bind(binding);
        assertEquals(42, binding.variableId);
        assertSame(data, binding.value);
    }

    @SafeVarargs
    private static void assertPages(FragmentAdapter adapter, Class<? extends Fragment>... expected) {
        // The page count is checked first so the loop stays within the adapter's pages.
        assertEquals(expected.length, adapter.getItemCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals("page " + i, expected[i], adapter.createFragment(i).getClass());
        }
    }

    /** A binding that keeps what it is given. */
    private static class RecordingBinding extends ViewDataBinding {
        int variableId;
        Object value;

        RecordingBinding(View root) {
            // No binding component and no observed fields.
            super((Object) null, root, 0);
        }

        @Override
        public boolean setVariable(int variableId, Object value) {
            // Keeps only the last call. Returning true reports the variable as handled.
            this.variableId = variableId;
            this.value = value;
            return true;
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }

        @Override
        protected void executeBindings() {
        }

        @Override
        public void invalidateAll() {
        }

        @Override
        public boolean hasPendingBindings() {
            return false;
        }
    }
}
