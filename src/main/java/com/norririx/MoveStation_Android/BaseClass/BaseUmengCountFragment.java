package com.norririx.MoveStation_Android.BaseClass;

import android.support.v4.app.Fragment;

/**
 * 统计用的 Fragment 基类(不做统计)。
 */
public class BaseUmengCountFragment extends Fragment {
}
