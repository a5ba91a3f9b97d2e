/*
 * Chooses a drawable for an image view from a property-type code given as a string, or from an
 * integer price-direction flag. Each code is compared as a whole string, so an unlisted code such
 * as "3" matches no branch and leaves the current image unchanged. The houseType argument must not
 * be null, since equals is called on it.
 */
package com.cydetec.anchang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cydetec.anchang.R;

/**
 * Title: 该项目属性的图标
 */
public class HouseTypeImageView extends ImageView {
    public HouseTypeImageView(Context context) {
        super(context);
    }

    public HouseTypeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseTypeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHouseType(String houseType) {
        if (houseType.equals("2")) {
            setImageResource(R.drawable.icon_shu);
        } else if (houseType.equals("8")) {
            setImageResource(R.drawable.icon_shang);
        } else if (houseType.equals("1")) {
            setImageResource(R.drawable.icon_zhu);
        } else if (houseType.equals("16")) {
            setImageResource(R.drawable.icon_xie);
        } else if (houseType.equals("4")) {
            setImageResource(R.drawable.icon_occopant);
        } else if (houseType.equals("32")) {
            setImageResource(R.drawable.icon_di);
        } else if (houseType.equals("64")) {
            setImageResource(R.drawable.icon_ban);
        } else if (houseType.equals("128")) {
            setImageResource(R.drawable.icon_carport);
        } else if (houseType.equals("256")) {
            setImageResource(R.drawable.icon_workshop);
        } else if (houseType.equals("512")) {
            setImageResource(R.drawable.icon_pinghouse);
        } else if (houseType.equals("1024")) {
            setImageResource(R.drawable.icon_service_apartment);
        }


    }

    /**
     * A flag of 1 shows the up icon and 2 the down icon; any other number keeps the image that is
     * already set.
     */
    public void setUpOrDown(int lastPrice) {
        switch (lastPrice) {
            case 1:
                setImageResource(R.drawable.icon_up);
                break;
            case 2:
                setImageResource(R.drawable.icon_down);
                break;
        }

    }
}
