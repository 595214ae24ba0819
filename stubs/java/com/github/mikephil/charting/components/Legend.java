// Stand-in for MPAndroidChart's Legend (chart library not served here): the row of set colours and labels under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
