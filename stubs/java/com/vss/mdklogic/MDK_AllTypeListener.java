// Stand-in for the ZhiNuo MDK library (not served by any registry): the device event callbacks.
package com.vss.mdklogic;

public interface MDK_AllTypeListener {

    void onDevStatus(MDK_DevStatus status);

    void onChannelStatus(MDK_ChaStatus status);

    void onSensorStatus(MDK_SensorStatus status);

    void onPromotionMessage(int arg0, int arg1);

    void onFacePic(MDK_FacePic pic);

    void onPointValuePairInfo(MDK_PointValuePairInfo info);
}
