/*
 * Turns location callbacks into two simpler outcomes for subclasses. onReceiveLocation sorts each
 * fix into success or failure and posts the matching abstract callback through DelayUtils.post.
 * onLocDiagnosticMessage builds a readable diagnostic text from the type codes it receives.
 */
package com.valneria.igo.location;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.valneria.igo.util.DelayUtils;

public abstract class LocationListener extends BDAbstractLocationListener {
    @Override
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
        super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);

        // The text starts with the raw locType. A matching locType and diagnosticType pair adds a
        // fixed explanation plus the message from the location service, and any other pair leaves
        // only the prefix; for example, locType 161 with diagnosticType 3 yields
        // "locType:161\n定位诊断结果: ".
        StringBuilder sb = new StringBuilder(256);
        sb.append("locType:");
        sb.append(locType);
        sb.append("\n");
        sb.append("定位诊断结果: ");
        if (locType == 161) {
            if (diagnosticType == 1) {
                sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好\n");
                sb.append(diagnosticMessage);
            } else if (diagnosticType == 2) {
                sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好\n");
                sb.append(diagnosticMessage);
            }
        } else if (locType == 67) {
            if (diagnosticType == 3) {
                sb.append("定位失败，请您检查您的网络状态\n");
                sb.append(diagnosticMessage);
            }
        } else if (locType == 62) {
            if (diagnosticType == 4) {
                sb.append("定位失败，无法获取任何有效定位依据\n");
                sb.append(diagnosticMessage);
            } else if (diagnosticType == 5) {
                sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位\n");
                sb.append(diagnosticMessage);
            } else if (diagnosticType == 6) {
                sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试\n");
                sb.append(diagnosticMessage);
            } else if (diagnosticType == 7) {
                sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试\n");
                sb.append(diagnosticMessage);
            } else if (diagnosticType == 9) {
                sb.append("定位失败，无法获取任何有效定位依据\n");
                sb.append(diagnosticMessage);
            }
        } else if (locType == 167 && diagnosticType == 8) {
            sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限\n");
            sb.append(diagnosticMessage);
        }

        String msg = "onLocDiagnosticMessage: " + sb.toString();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // 定位失败
        boolean locFail = location == null
                || location.getLocType() == 167
                || location.getLocType() == 67
                || location.getLocType() == 62
                || location.getLatitude() == Double.MIN_VALUE
                || location.getLongitude() == Double.MIN_VALUE;

        // A fix fails when location is null, its type is 167, 67 or 62, or either coordinate
        // equals Double.MIN_VALUE, which is the smallest positive double rather than the most
        // negative. The null test comes first, so the getters are never called on null.
        if (locFail) {
            DelayUtils.post(this::onLocationFailed);
            return;
        }

        // The early return keeps a failed fix from also reaching onLocationReceived. The posted
        // task captures this same location object.
        DelayUtils.post(() -> onLocationReceived(location));
    }

    /**
     * Receives only fixes that passed the checks in onReceiveLocation, so location is never null
     * here.
     */
    public abstract void onLocationReceived(BDLocation location);

    public abstract void onLocationFailed();
}
