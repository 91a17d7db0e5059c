/*
 * Checks the Demo activity's 5 by 5 grid of 0 and 1 cells over five rounds, regenerating the grid
 * before every round after the first. Each round reads the shown values and works out on its own
 * which cells belong to the largest 4-connected groups of ones. It then presses submit and checks
 * every cell's background: orange for those cells, accent for other ones and primary for zeros.
 * Submit must also leave all values unchanged.
 */
package com.talroto.anhoxsfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DemoTest {

    @Test
    public void submitMarksTheLargestConnectedGroupsOfOnes() {
        Demo demo = Robolectric.buildActivity(Demo.class).setup().visible().get();
        RecyclerView rv = demo.findViewById(R.id.rvDemo);
        // Five spans give five columns, which matches the row-major index arithmetic of
        // largestGroups.
        assertEquals(5, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        int orange = ContextCompat.getColor(demo, R.color.colorOrange);
        int accent = ContextCompat.getColor(demo, R.color.colorAccent);
        int primary = ContextCompat.getColor(demo, R.color.colorPrimary);
        // each round: a fresh random grid, then submit
        for (int round = 0; round < 5; round++) {
            RecyclerView.Adapter<?> before = rv.getAdapter();
            if (round > 0) {
                demo.findViewById(R.id.btnReGenerate).performClick();
                // Regenerating installs a new adapter instead of changing the old one.
                assertNotSame(before, rv.getAdapter());
            }
            int[] values = cells(rv);
            // The expected cells come from the values shown before submit.
            Set<Integer> expected = largestGroups(values);
            demo.findViewById(R.id.btnSubmit).performClick();
            int[] after = cells(rv);
            for (int i = 0; i < 25; i++) {
                assertTrue(values[i] == 0 || values[i] == 1);
                assertEquals(values[i], after[i]);
                int color = ((ColorDrawable) rv.findViewHolderForAdapterPosition(i).itemView.getBackground()).getColor();
                assertEquals("cell " + i, expected.contains(i) ? orange : values[i] == 1 ? accent : primary, color);
            }
        }
    }

    /** The 25 shown values, laid out. */
    private static int[] cells(RecyclerView rv) {
        // Runs pending main looper work so the adapter's latest state is shown before layout.
        shadowOf(Looper.getMainLooper()).idle();
        // A 500 by 2000 exact size fits all 25 cells, so every position gets a holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 500, 2000);
        assertEquals(25, rv.getAdapter().getItemCount());
        int[] values = new int[25];
        for (int i = 0; i < 25; i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            values[i] = Integer.parseInt(AppTest.text(row, R.id.tvValue));
        }
        return values;
    }

    /** The cells of every largest 4-connected group of ones (none when no cell holds 1). */
    private static Set<Integer> largestGroups(int[] v) {
        List<Set<Integer>> groups = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 25; i++) {
            // seen.add both marks and tests a cell: a cell already in a group returns false and is
            // skipped.
            if (v[i] != 1 || !seen.add(i)) {
                continue;
            }
            Set<Integer> g = new HashSet<>();
            ArrayDeque<Integer> todo = new ArrayDeque<>(List.of(i));
            while (!todo.isEmpty()) {
                int p = todo.poll();
                g.add(p);
                // Right, left, down and up neighbours in row-major order, with -1 for a step off
                // an edge. Up needs no guard because p - 5 is negative on the top row. For
                // example, p = 9 gives -1, 8, 14, 4.
                int[] next = {p % 5 < 4 ? p + 1 : -1, p % 5 > 0 ? p - 1 : -1, p + 5 < 25 ? p + 5 : -1, p - 5};
                for (int n : next) {
                    if (n >= 0 && v[n] == 1 && seen.add(n)) {
                        todo.add(n);
                    }
                }
            }
            groups.add(g);
        }
        // With no ones there are no groups, so max is 0.
        int max = groups.stream().mapToInt(Set::size).max().orElse(0);
        Set<Integer> out = new HashSet<>();
        // Ties keep every group of the largest size, so two groups of 3 give 6 cells.
        groups.stream().filter(g -> g.size() == max).forEach(out::addAll);
        return out;
    }
}
