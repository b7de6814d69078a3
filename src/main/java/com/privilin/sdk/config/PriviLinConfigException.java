/*
 * Holds an SDK configuration error as a numeric code plus message text looked up from that code.
 * The text is in Chinese or English depending on the static SdkInitializer.isChinese flag. The
 * class does not extend Throwable, so it is passed around as a plain value rather than thrown. The
 * message is computed only in the int constructor or in setCode, so a later change of the language
 * flag leaves stored messages unchanged.
 */
package com.privilin.sdk.config;

import com.privilin.sdk.locate.SdkInitializer;

public class PriviLinConfigException {

    /**
     * 错误码
     */
    private int code = 0;
    /**
     * Starts empty to match code 0, so the no-argument constructor yields code 0 with an empty
     * message.
     */
    private String message = "";

    public PriviLinConfigException() {
    }

    public PriviLinConfigException(int code) {
        this.code = code;
        this.message = PriviLinConfigException.getMessage(code);
    }

    /**
     * Maps a code to its text, reading the language flag on every call. Codes group by leading
     * digit: 1xxxx covers device connection and GATT service discovery, 2xxxx covers verification,
     * writes and the passkey, 3xxxx covers reading, and 4xxxx covers service or characteristic
     * lookup, parsing and empty input. 5xxxx covers the LED, 6xxxx temperature, and 7xxxx light
     * sensing plus model, version, OAD and mode checks.
     */
    public static String getMessage(int key) {
        String message = "";
        switch (key) {
            case 0:// 默认值
                message = "";
                break;
            case 10000:// 10000――连接设备报错
                if (SdkInitializer.isChinese)
                    message = "连接设备失败";
                else
                    message = "Connect Device Failed.";
                break;
            case 10001:// 10001――连接设备超时
                if (SdkInitializer.isChinese)
                    message = "连接设备超时";
                else
                    message = "Connect Device Timeout.";
                break;
            case 10002:// 10002――获取GATT Service错误
                if (SdkInitializer.isChinese)
                    message = "获取GATT Service失败";
                else
                    message = "Get GATT Service Failed.";
                break;
            case 10003:// 10003――获取GATT Service超时
                if (SdkInitializer.isChinese)
                    message = "获取GATT Service超时";
                else
                    message = "Get GATT Service Timeout.";
                break;
            case 20001:// 20001――连接验证失败
                if (SdkInitializer.isChinese)
                    message = "连接验证失败";
                else
                    message = "Connection Verification Failed.";
                break;
            // 20002, 20003 and 20004 produce identical text, so only the code tells these failures
            // apart.
            case 20002:
                if (SdkInitializer.isChinese)
                    message = "写入失败";
                else
                    message = "Write Failed.";
                break;
            case 20003:
                if (SdkInitializer.isChinese)
                    message = "写入失败";
                else
                    message = "Write Failed.";
                break;
            case 20004:
                if (SdkInitializer.isChinese)
                    message = "写入失败";
                else
                    message = "Write Failed.";
                break;
            // 20005 and 20006 share the "Write False." text, which is distinct from the "Write
            // Failed." of the three codes above.
            case 20005:
                if (SdkInitializer.isChinese)
                    message = "写入错误";
                else
                    message = "Write False.";
                break;
            case 20006:
                if (SdkInitializer.isChinese)
                    message = "写入错误";
                else
                    message = "Write False.";
                break;
            // 20007, 20009 and 20010 concern the passkey mode: a wrong key, no key given when
            // enabling the mode, and the device already being in that mode.
            case 20007:// 20007――防篡改密钥错误
                if (SdkInitializer.isChinese)
                    message = "防篡改密钥错误";
                else
                    message = "Passkey False.";
                break;
            case 20008:// 20008——写Characteristic失败
                if (SdkInitializer.isChinese)
                    message = "写Characteristic失败";
                else
                    message = "Write Characteristic Failed.";
                break;
            case 20009:// 20009——没有填写防篡改密钥
                if (SdkInitializer.isChinese)
                    message = "开启防篡改模式请填写防篡改密钥";
                else
                    message = "Please Fill in Passkey First.";
                break;
            case 20010:
                if (SdkInitializer.isChinese)
                    message = "SeekcyBeacon当前已经处于防篡改模式下";
                else
                    message = "At Present Already in Passkey Mode.";
                break;


            // Reports a device of an unsupported kind; the English text adds that it cannot be
            // configured.
            case 30001:
                if (SdkInitializer.isChinese)
                    message = "非SeekcyBeacon";
                else
                    message = "Is't SeekcyBeacon, can' config!";
                break;
            // 30002 through 30007 all give the same read-failure text.
            case 30002:
                if (SdkInitializer.isChinese)
                    message = "读取信息失败";
                else
                    message = "Read Datas Failed.";
                break;
            case 30003:
                if (SdkInitializer.isChinese)
                    message = "读取信息失败";
                else
                    message = "Read Datas Failed.";
                break;
            case 30004:
                if (SdkInitializer.isChinese)
                    message = "读取信息失败";
                else
                    message = "Read Datas Failed.";
                break;
            case 30005:
                if (SdkInitializer.isChinese)
                    message = "读取信息失败";
                else
                    message = "Read Datas Failed.";
                break;
            case 30006:
                if (SdkInitializer.isChinese)
                    message = "读取信息失败";
                else
                    message = "Read Datas Failed.";
                break;
            case 30007:
                if (SdkInitializer.isChinese)
                    message = "读取信息失败";
                else
                    message = "Read Datas Failed.";
                break;

            // Same text as 20008, filed under a code from the read group.
            case 30008:
                if (SdkInitializer.isChinese)
                    message = "写Characteristic失败";
                else
                    message = "Write Characteristic Failed.";
                break;

            // 40001 and 40002 report a service or characteristic that was not found. They are
            // separate from 10002 and 10003, which report failing or timing out while getting the
            // GATT service.
            case 40001:
                if (SdkInitializer.isChinese)
                    message = "Gatt Service没有找到";
                else
                    message = "Can not found Gatt Service.";
                break;
            case 40002:
                if (SdkInitializer.isChinese)
                    message = "Characteristic没有找到";
                else
                    message = "Can not found Characteristic.";
                break;
            case 40003:// 40003――读取到的数据解析失败
                if (SdkInitializer.isChinese)
                    message = "读取的数据解析失败";
                else
                    message = "Analyze Read Datas Failed.";
                break;
            case 40006:// 40006——输入的数据为空
                if (SdkInitializer.isChinese)
                    message = "输入的数据为空";
                else
                    message = "Input Datas Empty.";
                break;

            case 50001:// 50001――改变Led状态失败，iBeacon版本不支持
                if (SdkInitializer.isChinese)
                    message = "改变led状态失败，iBeacon版本不支持";
                else
                    message = "Change Led Status Failed, this Version is not Supported";
                break;
            case 50002:// 50002――改变Led状态失败，设置值错误
                if (SdkInitializer.isChinese)
                    message = "改变led状态失败，设置的值有错";
                else
                    message = "Change Led Status Failed, Setting Value Error.";
                break;
            case 60001:// 60001――温度状态设置失败，设备不支持
                if (SdkInitializer.isChinese)
                    message = "温度状态设置失败，设备不支持";
                else
                    message = "Temperature setting failed, equipment did not support.";
                break;
            case 60002:// 60002――温度状态设置失败，设置值错误
                if (SdkInitializer.isChinese)
                    message = "温度状态设置失败，设置值错误";
                else
                    message = "Temperature setting failed, set value error.";
                break;
            case 70001://70001――光感状态设置失败，设备不支持
                if (SdkInitializer.isChinese)
                    message = "光感状态设置失败，设备不支持";
                else
                    message = "Light sensing status failed, equipment is not supported.";
                break;
            case 70002://70002――光感状态设置失败，设置值错误
                if (SdkInitializer.isChinese)
                    message = "光感状态设置失败，设置值错误";
                else
                    message = "Failure of light sense setting and setting value error.";
                break;
            case 70003://70003――光感状态设置失败，设置值不完整
                if (SdkInitializer.isChinese)
                    message = "光感状态设置失败，设置值不完整";
                else
                    message = "Light sense setting failed, set value incomplete.";
                break;
            // 70004 and 70009 give the same unsupported-model text.
            case 70004://70004――设备型号不支持
                if (SdkInitializer.isChinese)
                    message = "设备型号不支持";
                else
                    message = "Equipment model does not support.";
                break;
            case 70005://70005――读取版本信息失败
                if (SdkInitializer.isChinese)
                    message = "读取版本信息失败";
                else
                    message = "Failure to read version information.";
                break;
            // 70006 and 70007 relate to OAD: not being in OAD mode, and failing to read the
            // current image.
            case 70006://70006――当前不在OAD模式下
                if (SdkInitializer.isChinese)
                    message = "当前不在OAD模式下";
                else
                    message = "Not currently in the OAD mode.";
                break;
            case 70007://70007――读取当前Image失败
                if (SdkInitializer.isChinese)
                    message = "读取当前Image失败";
                else
                    message = "Read the current Image failure.";
                break;
            case 70008://70008——获取Service失败
                if (SdkInitializer.isChinese)
                    message = "Service获取失败";
                else
                    message = "Service acquisition failure.";
                break;
            case 70009://70009——设备型号不支持
                if (SdkInitializer.isChinese)
                    message = "设备型号不支持";
                else
                    message = "Equipment model does not support.";
                break;
            case 70010://70010——写入数据失败
                if (SdkInitializer.isChinese)
                    message = "写入数据失败";
                else
                    message = "Write data failure.";
                break;
            case 70011://70011——当前已经处于该模式下
                if (SdkInitializer.isChinese)
                    message = "当前已经处于该模式下";
                else
                    message = "Now it's in this mode.";
                break;
            // Any code without a case, negative values included, returns an empty string, the same
            // as code 0.
            default:
                message = "";
                break;
        }

        return message;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Setting the code always re-derives the message as well, which keeps the two in step; there
     * is no separate message setter.
     */
    public void setCode(int code) {
        this.code = code;
        this.message = PriviLinConfigException.getMessage(code);
    }

    /**
     * Returns the stored text. The static getMessage(int) overload computes text for any code
     * without needing an instance.
     */
    public String getMessage() {
        return this.message;
    }

}
