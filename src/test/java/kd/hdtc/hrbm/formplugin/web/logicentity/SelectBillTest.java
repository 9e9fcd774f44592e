/*
 * Runs three selection forms through ScenarioRunner against an in-memory store and compares the
 * lines it gives back. The ids on each F7 line show which stored rows the form's filter lets
 * through, and the returned map shows what goes back to the parent.
 */
package kd.hdtc.hrbm.formplugin.web.logicentity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.hdtc.hrbm.example.ScenarioRunner;

class SelectBillTest {

    /**
     * For the ext-bill list, 51 and 52 are listed; 53 is named by a used logic entity, 54 has isv
     * kingdee, 55 is in app 3 outside appId [1,2], 56 inherits TPC, and 71 to 73 have no bizappid.
     * For the preset list, only 71 to 73 carry the 5HXNRRCALP83 path, and 73 has isv kdtest.
     */
    private static final String FORMS = "'bos_formmeta':["
        + "{'id':51,'number':'kt_a','name':'A','isv':'kdtest','bizappid':1,'inheritpath':'X,TPA'},"
        + "{'id':52,'number':'kt_b','isv':'kdtest','bizappid':2,'inheritpath':'TPB'},"
        + "{'id':53,'number':'kt_used','isv':'kdtest','bizappid':1,'inheritpath':'TPA'},"
        + "{'id':54,'number':'kd_a','isv':'kingdee','bizappid':1,'inheritpath':'TPA'},"
        + "{'id':55,'number':'kt_c','isv':'kdtest','bizappid':3,'inheritpath':'TPA'},"
        + "{'id':56,'number':'kt_d','isv':'kdtest','bizappid':1,'inheritpath':'TPC'},"
        + "{'id':71,'number':'hpfs_hrcommon_a','isv':'kingdee','inheritpath':'5HXNRRCALP83'},"
        + "{'id':72,'number':'hp_b','name':'B','isv':'kingdee','inheritpath':'/5HXNRRCALP83/'},"
        + "{'id':73,'number':'hp_c','isv':'kdtest','inheritpath':'5HXNRRCALP83'}]";

    /**
     * Single quotes become double quotes, so no value may contain an apostrophe, and store pieces
     * are joined as text, so each piece but the last must end with a comma. The params are fixed,
     * which is why sceneCardconfigid=7 shows up in every returned map.
     */
    private static List<String> run(String form, String store, String steps) {
        return ScenarioRunner.run(("{'isv':'kdtest','form':'" + form + "','params':{'bizobj':'100','appId':[1,2],"
            + "'bizAppId':500,'sceneCardconfigid':'7'},'store':{" + store + "},'steps':[" + steps + "]}")
            .replace('\'', '"'));
    }

    @Test
    void extBillListsOwnAppBillsOfATemplateNotYetUsed() {
        // Row 41 shares bizAppId 500 with the params, and kt_used (53) is not listed; row 42 is
        // under app 600, and kt_a (51) still is.
        final String used = "'hrbm_logicentity':[{'id':41,'number':'kt_used','bizappid':500},"
            + "{'id':42,'number':'kt_a','bizappid':600}],";
        // Only rows 1 and 2 carry rule persionBillTplType; TPC gets another rule, and kt_d (56) is
        // not listed.
        final String tpl = "'hrbm_tempmapping':[{'id':1,'rule':'persionBillTplType','dentityid':'TPA'},"
            + "{'id':2,'rule':'persionBillTplType','dentityid':'TPB'},{'id':3,'rule':'x','dentityid':'TPC'}],";
        assertEquals(Arrays.asList("[hrbm_selectextbill] tip 请先选择二开单据。",
            "[hrbm_selectextbill] f7 extbill bos_listf7 二开单据 rows [51, 52]",
            "[hrbm_selectextbill] returnDataToParent "
                + "{logicEntityName=A, sceneCardconfigid=7, selectedExtBillNumber=kt_a}",
            "[hrbm_selectextbill] close", "store changes:"),
            run("hrbm_selectextbill", used + tpl + FORMS, "'click btnok','f7 extbill 51','click btnok'"));
        // 没有人员单据模板：一行也不列出
        assertEquals("[hrbm_selectextbill] f7 extbill bos_listf7 二开单据 rows []",
            run("hrbm_selectextbill", used + FORMS, "'f7 extbill'").get(0));
    }

    @Test
    void presetBillListsStandardHeirsNotYetUsed() {
        // Row 61 names hpfs_hrcommon_a as used, so 71 drops out and 72 alone is listed; its name B
        // and number hp_b come back.
        assertEquals(Arrays.asList("[hrbm_selectprsetbill] tip 请先选择预留人事业务单据。",
            "[hrbm_selectprsetbill] f7 presetbill bos_listf7 预留人事业务单据 rows [72]",
            "[hrbm_selectprsetbill] returnDataToParent "
                + "{logicEntityName=B, sceneCardconfigid=7, selectedExtBillNumber=hp_b}",
            "[hrbm_selectprsetbill] close", "store changes:"),
            run("hrbm_selectprsetbill", "'hrbm_logicentity':[{'id':61,'number':'hpfs_hrcommon_a'}]," + FORMS,
                "'click btnok','f7 presetbill 72','click btnok'"));
        // 没有已用的 hpfs_hrcommon 实体：不排除
        assertEquals("[hrbm_selectprsetbill] f7 presetbill bos_listf7 预留人事业务单据 rows [71, 72]",
            run("hrbm_selectprsetbill", FORMS, "'f7 presetbill'").get(0));
    }

    @Test
    void billTempChecksEachEntryInTurnThenReturnsIt() {
        final String tip = "[hrbm_selectbilltemp] tip ";
        // Each OK stops at the first failing check, in this order: main entity, code, title, code
        // length of four or more, then code not starting with a digit. So 'abc' without a title
        // gets the title tip, then the length tip, '1abc' the digit tip, and 'abcd' passes. Only
        // 81 is listed: 82 is no main entity, 83 has bizobj 200, 84 cusstatus 0, and 85 is not
        // field-extendable.
        assertEquals(Arrays.asList(tip + "请先选择主逻辑实体。",
            "[hrbm_selectbilltemp] f7 mainentity bos_listf7 rows [81]", tip + "请先输入编码。", tip + "请先输入标题。",
            tip + "编码最少需要输入四位数。", tip + "编码不能以数字开头", "[hrbm_selectbilltemp] returnDataToParent "
                + "{entryname=入职, entrynumber=abcd, mainentity=81, maintitle=入职, sceneCardconfigid=7}",
            "[hrbm_selectbilltemp] close", "store changes:"),
            run("hrbm_selectbilltemp", "'hrbm_logicentity':["
                + "{'id':81,'bizobj':100,'cusstatus':'1','isfieldext':true,'mainentity':true},"
                + "{'id':82,'bizobj':100,'cusstatus':'1','isfieldext':true,'mainentity':false},"
                + "{'id':83,'bizobj':200,'cusstatus':'1','isfieldext':true,'mainentity':true},"
                + "{'id':84,'bizobj':100,'cusstatus':'0','isfieldext':true,'mainentity':true},"
                + "{'id':85,'bizobj':100,'cusstatus':'1','isfieldext':false,'mainentity':true}]",
                "'click btnok','f7 mainentity 81','click btnok','set entrynumber abc','click btnok',"
                    + "'set entryname 入职','click btnok','set entrynumber 1abc','click btnok',"
                    + "'set entrynumber abcd','click btnok'"));
    }
}
