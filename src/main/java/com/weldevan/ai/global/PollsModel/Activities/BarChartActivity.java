/*
 * Shows one poll's results: reads the UserPoll passed in the intent, sums its vote counts, writes
 * a text summary of each option with its percentage, followed by the total, and draws the same
 * counts as a bar chart. Option i becomes the bar at x = i, so the two inner formatters can turn
 * bar heights into percentages of the total and x positions back into option labels. When the
 * extra is missing or the stored strings fail to parse, only the empty layout is shown.
 */
package com.weldevan.ai.global.PollsModel.Activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.weldevan.ai.global.PollsModel.Objects.UserPoll;
import com.weldevan.ai.global.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

import static com.weldevan.ai.global.PollsModel.Constants.EXTRA_POLL;
import static com.weldevan.ai.global.PollsModel.StringsAndArrays.stringToArray;
import static com.weldevan.ai.global.PollsModel.StringsAndArrays.stringToArrayList;

public class BarChartActivity extends AppCompatActivity
{
    private TextView textTimeStamp;
    private BarChart barChart;
    private TextView textTitle;
    private TextView textPollData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bar_chart_activity);

        barChart = findViewById(R.id.chartPoll);
        textTitle = findViewById(R.id.textChartPollTitle);
        textPollData = findViewById(R.id.textPollData);
        textTimeStamp = findViewById(R.id.textStatisticsTimeStamp);

        // The poll arrives as a Parcelable under EXTRA_POLL; PollActivity sends one built from the
        // counts it has just raised.
        UserPoll poll = getIntent().getParcelableExtra(EXTRA_POLL);

        if (poll != null)
        {
            try
            {
                textTitle.setText(poll.getTitle());
                // The pattern puts time and date on separate lines, for example 14:05 above
                // 03/02/21.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm\ndd/MM/yy");
                String currentDateAndTime = sdf.format(new Date(poll.getTimeStamp()));
                textTimeStamp.setText(currentDateAndTime);
                List<BarEntry> entries = new ArrayList<>();

                int[] answers = stringToArray(poll.getAnswers());
                // The total is summed before the loop because every percentage below divides by
                // it.
                int total = 0;

                for (int i = 0; i < answers.length; i++)
                {
                    total += answers[i];
                }
                ArrayList<String> options = stringToArrayList(poll.getOptions());

                String summary = "";
                for (int i = 0; i < options.size(); i++)
                {
                    // The int cast truncates: with answers {2, 1} and total 3, the first option
                    // shows 66% and the second 33%, so the shown percentages can add up to less
                    // than 100.
                    int percent = (int) ((answers[i] / (float) total) * 100);

                    summary += options.get(i) + ": " + percent + "% (" + answers[i] + " Votes)\n";

                    // Using the option index as x ties each bar to the label that MyXAxisFormatter
                    // returns for that x.
                    entries.add(new BarEntry(i, answers[i]));

                    // Appended after the last option only, so the total appears once, at the end
                    // of the summary.
                    if (i == options.size() - 1) summary += "\nTotal Votes: " + total;

                }

                textPollData.setText(summary);

                BarDataSet set = new BarDataSet(entries, "Votes");
                set.setColors(ColorTemplate.COLORFUL_COLORS);
                // Bar labels show percentages, while the raw counts appear in the text summary.
                set.setValueFormatter(new MyValueFormatter(total));

                BarData data = new BarData(set);

                data.setBarWidth(0.9f);

                barChart.setData(data);
                barChart.setFitBars(true);

                XAxis xAxis = barChart.getXAxis();
                xAxis.setValueFormatter(new MyXAxisFormatter(options));
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawAxisLine(true);
                xAxis.setDrawGridLines(false);
                xAxis.setTextSize(12);
                // Granularity 1 keeps axis labels on whole x values, which are the bar positions.
                xAxis.setGranularity(1f);

                barChart.animateY(1500);
                barChart.invalidate();
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * Turns a bar's vote count into a whole-number percentage of count, truncated the same way as
     * the text summary; with count 4, a bar of 3 reads 75%.
     */
    public class MyValueFormatter implements IValueFormatter
    {

        private DecimalFormat mFormat;
        int count;

        public MyValueFormatter(int count)
        {
            this.count = count;
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler)
        {
            // Shows the bar value as a percentage of all votes
            return mFormat.format((int) ((value / count) * 100)) + "%";
        }
    }

    /**
     * Maps an x-axis position back to its option text by index; the option strings are copied into
     * an array when the formatter is built.
     */
    public class MyXAxisFormatter implements IAxisValueFormatter
    {

        String[] values;

        public MyXAxisFormatter(ArrayList<String> strings)
        {
            values = new String[strings.size()];
            for (int i = 0; i < strings.size(); i++)
            {
                values[i] = strings.get(i);
            }
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis)
        {
            // Truncating the float gives the option index; with granularity 1 the axis asks for
            // whole positions such as 0, 1, 2.
            return values[(int) value];
        }
    }
}
