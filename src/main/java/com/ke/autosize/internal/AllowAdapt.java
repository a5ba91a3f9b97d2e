package com.ke.autosize.internal;

/** Marks an Activity or Fragment whose layout AutoSizeConfig adapts to the design width. */
public interface AllowAdapt {
}
