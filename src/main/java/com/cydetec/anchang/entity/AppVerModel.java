package com.cydetec.anchang.entity;

/**
 * The version-info reply; hongbao is the red-packet switch that BaseActivity stores.
 */
public class AppVerModel {
    /**
     * The only field of the reply that this class maps.
     */
    private String hongbao;

    public String getHongbao() {
        return hongbao;
    }
}
