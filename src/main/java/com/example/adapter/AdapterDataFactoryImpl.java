/*
 * Turns fixed label tables into the two-level tree that CmdFilterListAdapter shows. genData picks
 * a language branch, and that branch picks a table pair by connection type. genDataFromArray then
 * walks the pair, matching the group label at index i with child row i. USB, BLUETOOTH and IM81
 * all share the ten-group default tables, while AUDIO uses the six-group audio tables. An
 * unmatched language or connection type leaves the result null.
 */
package com.example.adapter;

import com.example.type.ConnectType;
import com.example.type.LanguageType;

import java.util.ArrayList;
import java.util.List;

public class AdapterDataFactoryImpl implements AdapterDataFactory {

    /**
     * Chinese group labels for USB, BLUETOOTH and IM81; index i names the group whose children are
     * row i of DEFAULT_LIST_VIEW_CHILD_KEY_CH. These static arrays are read on every genData call,
     * so any change to them appears in later trees.
     */
    public static String[] DEFAULT_LIST_VIEW_KEY_CH = {"POS初始化","磁条卡/IC卡交易", "固件", "设备信息", "打印", "参数", "加密/解密", "IC卡模块", "非接卡模块","存储模块"};

    /**
     * One child row per group; there must be at least as many rows as group labels, or
     * genDataFromArray throws ArrayIndexOutOfBoundsException.
     */
    public static String[][] DEFAULT_LIST_VIEW_CHILD_KEY_CH = { {"磁条卡初始化", "装载主密钥", "装载工作密钥", "IC卡初始化", "增加公钥", "设置交易属性", "增加AID", "删除公钥", "删除AID","KSN装载","装载公钥"}, {"撤销当前操作","开启读卡器","获取磁道信息","输密码","消费"}, {"固件选择","固件更新"}, {"获取设备信息","MAC计算"}, {"打印数据","打印图片","打印脚本"}, {"设置参数", "获取参数"}, { "加密","解密"} , {"检查IC卡状态","卡槽上电","IC卡通信请求","卡槽下电"} ,{ "寻卡上电","非接CPU卡通讯","下电","存储密钥","加载密钥","外部密钥认证","加载密钥认证","读块数据","写块数据","增量操作","减量操作"},{"初始化存储记录","获取存储记录数","增加存储记录","更新存储记录","获取存储记录"} };

    /**
     * English group labels used by the ENGLISH branch for the same three connection types; each
     * table pair is walked on its own, so row lengths are counted per table.
     */
    public static String[] DEFAULT_LIST_VIEW_KEY_EN = {"POS Init","Mag/IC Card Consume", "Firmware", "Device Info", "Print", "Parameter", "Encrypt/Decrypt", "IC Card Module", "RFID Module" ,"Storage Module"};

    public static String[][] DEFAULT_LIST_VIEW_CHILD_KEY_EN = { {"Mag Module Init", "Load Mainkey", "Load Workingkey", "IC Module Init", "Add Publickey", "Set Consume Parameter", "Add AID", "Delete Publickey", "Delete AID"},{"Cancel","Open Cardreader","Get Track Info","Enter Pin","Consume"}, {"Choose Fw","Update Fw"}, {"Get Device Info","MAC"},{"Print Data" , "Print Img" , "Print Script"}, {"Set Parameter", "Get Parameter"}, {"Encrypt", "Decrypt"} ,{"Check IC Card State","Powerup IC Card","Send Apdu Cmd","Powerdown IC Card"},{"Search RFID Card","Send Apdu Cmd","Powerdown RFID","M1 Store Key","M1 Load Key","M1 Authenticate","M1 Authenticate Key","M1 Read Block","M1 Write Block","M1 Increment","M1 Decrement"},{"Init Record","Get Record Number","Add Record","Update Record","Get Record"}};

    /**
     * Six-group tables for AUDIO connections; the groups are a subset of the default ones, and
     * some child rows carry extra ME11 entries.
     */
    public static String[] AUDIO_LIST_VIEW_KEY_CH = {"POS初始化","磁条卡/IC卡交易", "设备信息", "参数", "加密/解密", "IC卡模块"};

    public static String[][] AUDIO_LIST_VIEW_CHILD_KEY_CH = { {"磁条卡初始化", "装载主密钥", "装载工作密钥", "IC卡初始化", "增加公钥", "设置交易属性", "增加AID", "删除公钥", "删除AID","KSN装载","装载公钥"}, {"撤销当前操作","开启读卡器","开启读卡器(ME11)","获取磁道信息"},{"获取设备信息","获取设备信息(ME11)","MAC计算"}, {"设置参数", "获取参数"}, { "加密","解密"} , {"检查IC卡状态","卡槽上电","IC卡通信请求","卡槽下电"}};

    public static String[] AUDIO_LIST_VIEW_KEY_EN = {"POS Init","Mag/IC Card Consume", "Device Info", "Parameter", "Encrypt/Decrypt", "IC Card Module"};

    public static String[][] AUDIO_LIST_VIEW_CHILD_KEY_EN = { {"Mag Module Init", "Load Mainkey", "Load Workingkey", "IC Module Init", "Add Publickey", "Set Consume Parameter", "Add AID", "Delete Publickey", "Delete AID"},{"Cancel","Open Cardreader","Open Cardreader(ME11)","Get Track Info"}, {"Get Device Info","Get Device Info(ME11)","MAC"}, {"Set Parameter", "Get Parameter"}, { "Encrypt","Decrypt"} , {"Check IC Card State","Powerup IC Card","Send Apdu Cmd","Powerdown IC Card"}};
    
    /**
     * Dispatches on language first, and the chosen helper then dispatches on connection type; a
     * null languageType throws NullPointerException from the switch, and any other unmatched
     * constant returns null.
     */
    @Override
    public List<CmdFilterListAdapter.TreeNode> genData(LanguageType languageType, ConnectType connectType) {

        List<CmdFilterListAdapter.TreeNode> treeNodes = null;
        switch (languageType) {
            case ENGLISH:
                treeNodes = englishData(connectType);
                break;
            case CHINESE:
                treeNodes = chineseData(connectType);
                break;
            default:
                break;
        }

        return treeNodes;
    }
    
    /**
     * Selects the English table pair; USB, BLUETOOTH and IM81 give equal trees, but each call
     * builds a fresh list.
     */
    private List<CmdFilterListAdapter.TreeNode> englishData(ConnectType connectType){

        List<CmdFilterListAdapter.TreeNode> treeNodes = null;

        switch (connectType) {
            case USB:
                treeNodes = genDataFromArray(DEFAULT_LIST_VIEW_KEY_EN, DEFAULT_LIST_VIEW_CHILD_KEY_EN);
                break;
            case BLUETOOTH:
                treeNodes = genDataFromArray(DEFAULT_LIST_VIEW_KEY_EN, DEFAULT_LIST_VIEW_CHILD_KEY_EN);
                break;
            case IM81:
                treeNodes = genDataFromArray(DEFAULT_LIST_VIEW_KEY_EN, DEFAULT_LIST_VIEW_CHILD_KEY_EN);
                break;
            case AUDIO:
                treeNodes = genDataFromArray(AUDIO_LIST_VIEW_KEY_EN, AUDIO_LIST_VIEW_CHILD_KEY_EN);
                break;
            default:
                break;
        }
        
        return treeNodes;
    }
    
    /**
     * Chinese mirror of englishData; for AUDIO it yields six nodes, the second holding the four
     * card-reader children.
     */
    private List<CmdFilterListAdapter.TreeNode> chineseData(ConnectType connectType){

        List<CmdFilterListAdapter.TreeNode> treeNodes = null;

        switch (connectType) {
            case USB:
                treeNodes = genDataFromArray(DEFAULT_LIST_VIEW_KEY_CH, DEFAULT_LIST_VIEW_CHILD_KEY_CH);
                break;
            case BLUETOOTH:
                treeNodes = genDataFromArray(DEFAULT_LIST_VIEW_KEY_CH, DEFAULT_LIST_VIEW_CHILD_KEY_CH);
                break;
            case IM81:
                treeNodes = genDataFromArray(DEFAULT_LIST_VIEW_KEY_CH, DEFAULT_LIST_VIEW_CHILD_KEY_CH);
                break;
            case AUDIO:
                treeNodes = genDataFromArray(AUDIO_LIST_VIEW_KEY_CH, AUDIO_LIST_VIEW_CHILD_KEY_CH);
                break;
            default:
                break;
        }
        
        return treeNodes;
    }
    
    /**
     * Builds one TreeNode per group label and copies child row i into node i's childs list, so
     * callers can change that list without touching the static arrays. Example: the English audio
     * tables give six nodes, the second labelled "Mag/IC Card Consume" with four children. Child
     * rows beyond the group count are ignored.
     */
    private List<CmdFilterListAdapter.TreeNode> genDataFromArray(String[] default_list_view_key, String[][] default_list_view_child_key) {

        List<CmdFilterListAdapter.TreeNode> treeNodeList = new ArrayList<>();

        for (int i = 0; i < default_list_view_key.length; i++) {
            CmdFilterListAdapter.TreeNode treeNode = new CmdFilterListAdapter.TreeNode();
            treeNode.parent = default_list_view_key[i];
            for (int j = 0; j < default_list_view_child_key[i].length; j++) {
                treeNode.childs.add(default_list_view_child_key[i][j]);
            }
            treeNodeList.add(treeNode);
        }

        return treeNodeList;
    }
}
