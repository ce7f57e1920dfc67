/*
 * Drives the calendar activity under Robolectric with a rate object that carries booked and partly
 * booked days and a starting day, then reads each grid cell back through the adapter. A cell's
 * text gives its day number, and its background, matched against four known drawables, gives its
 * mark. The test pages forward a month and back again. It ends by tapping two cells to check that
 * only the given day or a later one closes the screen with a result.
 */
package com.melvolin.chsc;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melvolin.chsc.appactivities.CalendarView;
import com.melvolin.chsc.javaObjects.MachineRateDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The calendar's day grid: blanks before day 1, the month's days, booked, partly booked and selected marks, and no day before the given one. */
public class CalendarTest extends AppTest {

    @Test
    public void gridStartsOnTheWeekdayAndMarksBookedDays() {
        // Day 20 is in both lists, and on that cell the booked mark wins over the partial one.
        MachineRateDetails rates = new MachineRateDetails();
        rates.setDateList(Arrays.asList(new GregorianCalendar(2026, 0, 20).getTime(), new GregorianCalendar(2026, 1, 3).getTime()));
        rates.setWeightingDates(Arrays.asList(new GregorianCalendar(2026, 0, 7).getTime(), new GregorianCalendar(2026, 0, 20).getTime()));
        // The date extra uses a zero-based, unpadded month, while the result read back at the end
        // is one-based and zero-padded.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CalendarView.class)
                .putExtra("machineRateDetails", rates).putExtra("date", "2026-0-15");
        CalendarView calendar = Robolectric.buildActivity(CalendarView.class, open).setup().get();
        GridView grid = calendar.findViewById(R.id.calendar_grid);

        // Four leading blanks plus 31 days give 35 cells, so day d sits at position 4 + (d − 1).
        assertEquals(35, grid.getAdapter().getCount());
        assertEquals("", day(grid, 3));
        assertEquals("1", day(grid, 4));
        assertEquals("31", day(grid, 34));
        assertEquals(R.drawable.calendarpartialcell, mark(grid, 4 + 6));
        assertEquals(R.drawable.calendarbookedcell, mark(grid, 4 + 19));
        assertEquals(R.drawable.calendarselectedcell, mark(grid, 4 + 14));
        assertEquals(R.drawable.customcalendarborder, mark(grid, 4 + 15));

        // The next month starts with no blanks, so day 1 is at position 0 and day 3 at position 2,
        // with 28 cells in all.
        calendar.findViewById(R.id.calendar_next).performClick();
        assertEquals("February 2026", ((TextView) calendar.findViewById(R.id.calendar_month)).getText().toString());
        assertEquals(28, grid.getAdapter().getCount());
        assertEquals("1", day(grid, 0));
        assertEquals(R.drawable.calendarbookedcell, mark(grid, 2));
        assertEquals(R.drawable.customcalendarborder, mark(grid, 19));

        calendar.findViewById(R.id.calendar_previous).performClick();
        // Position 17 is day 14, before the given day, so the tap leaves the activity open;
        // position 18 is the given day and returns it.
        grid.performItemClick(null, 4 + 13, 0);
        assertFalse(calendar.isFinishing());
        grid.performItemClick(null, 4 + 14, 0);
        assertEquals("2026-01-15", shadowOf(calendar).getResultIntent().getStringExtra("date"));
    }

    private static String day(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid)).getText().toString();
    }

    /** The drawable the cell's background was made from. */
    private static int mark(GridView grid, int position) {
        // A null convert view makes the adapter build a fresh cell, so nothing is reused from an
        // earlier call.
        View cell = grid.getAdapter().getView(position, null, grid);
        for (int id : new int[]{R.drawable.calendarbookedcell, R.drawable.calendarpartialcell, R.drawable.calendarselectedcell, R.drawable.customcalendarborder}) {
            // Drawables loaded from the same resource share one constant state, so an identity
            // match tells which resource made the background; 0 comes back when none of the four
            // matches.
            if (cell.getBackground().getConstantState() == grid.getContext().getDrawable(id).getConstantState()) return id;
        }
        return 0;
    }
}
