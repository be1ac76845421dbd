// Stand-in for the AndroidPicker wheel picker (com.github.gzuliyujiang.wheelpicker): the picked date
// (month 1-12), reported when the user confirms.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDatePickedListener {
    void onDatePicked(int year, int month, int day);
}
