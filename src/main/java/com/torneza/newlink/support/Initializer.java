/*
 * Initializes the shared AutoSizeConfig instance with the given Application.
 */
package com.torneza.newlink.support;

import android.app.Application;

import com.ke.autosize.AutoSizeConfig;

public class Initializer {

    public static void init(Application app){
        AutoSizeConfig.getInstance()
                .init(app);
    }

}
