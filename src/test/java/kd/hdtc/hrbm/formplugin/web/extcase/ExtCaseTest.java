/*
 * Scenario tests for the extension case forms: opening a rule's page from its number hyperlink,
 * the effect operation with its confirm step, saving extension case base data, the collect config
 * form and the two file view forms with their save and effect buttons and menu jump. Like the
 * other scenario tests, run swaps quotes, adds isv kdtest and joins the runner's output, and each
 * test compares that text with the expected sequence of dialogs, tips, button changes and store
 * changes. MANAGE, ENTITIES and MENUS are store fragments that the scenarios combine.
 */
package kd.hdtc.hrbm.formplugin.web.extcase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;


import org.junit.jupiter.api.Test;

import kd.bos.stub.MemoryStore;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.extcase.IExtCaseManageDomainService;
import kd.hdtc.hrbm.example.ScenarioRunner;

class ExtCaseTest {

    /**
     * Row 1 is effective with primary key 55, page pg_rule and cloud 9; row 2 is not effective,
     * has a bizmodel and a primary key of 0 and uses pg_bill, a bill form; row 3 has no page; row
     * 4 has pg_bill but no rule or bizmodel. The \\' escapes become \" after the quote swap, so
     * caserule holds JSON text.
     */
    private static final String MANAGE = "'form':'hrbm_extcasemanage','store':{'bos_formmeta':[{'id':2,'number':'pg_bill','modeltype':'BillFormModel'}],"
            + "'hrbm_extcasemanage':[{'id':1,'name':'规则一','cusstatus':'1','caserule':'{\\'primaryKey\\':55}','extcase':{'id':5,'casepage':'pg_rule','cloud':{'id':9}}},"
            + "{'id':2,'name':'规则二','cusstatus':'0','caserule':'{\\'primaryKey\\':0}','bizmodel':{'id':100,'number':'le'},'extcase':{'id':6,'casepage':'pg_bill'}},"
            + "{'id':3,'name':'规则三','caserule':'{}','extcase':{'id':7}},{'id':4,'name':'规则四','extcase':{'id':8,'casepage':'pg_bill'}}]},";
    /**
     * Entity 100 belongs to the current isv kdtest and entity 101 to another isv.
     */
    private static final String ENTITIES = "'hrbm_logicentity':[{'id':100,'number':'le_a','isv':'kdtest'},{'id':101,'number':'le_b','isv':'kingdee'}]";
    /**
     * Two menus of the same app whose parameter formId is mg and ps; the text starts with a comma
     * so it can follow ENTITIES.
     */
    private static final String MENUS = ",'bos_appmenu':[{'id':2153796614924428288,'appid':'1WXBPN7+OHJZ','parameter':'{\\'formId\\':\\'mg\\'}'},"
            + "{'id':2153797886301980672,'appid':'1WXBPN7+OHJZ','parameter':'{\\'formId\\':\\'ps\\'}'}]";

    private static String run(String json) {
        return String.join("\n", ScenarioRunner.run(("{'isv':'kdtest'," + json + "}").replace('\'', '"')));
    }

    /**
     * A nonzero primary key opens the rule page in VIEW with the cloud id, a zero key opens ADDNEW
     * with the bizmodel fields, a row without a page gives a tip, and a row with only a page opens
     * ADDNEW with no params.
     */
    @Test
    void numberHyperlinkOpensRuleNewFormOrTip() {
        assertEquals("[hrbm_extcasemanage] showForm pg_rule pk=55 status=VIEW MainNewTabPage {curnodeid=9, logicentity_extCaseKey=5, opentype=bizmode}\n"
                + "[hrbm_extcasemanage] showForm pg_bill status=ADDNEW MainNewTabPage {bizmodel=100, id=100, number=le}\n"
                + "[hrbm_extcasemanage] tip 当前操作为“规则三”，无详情页面。\n[hrbm_extcasemanage] showForm pg_bill status=ADDNEW MainNewTabPage {}\nstore changes:",
                run(MANAGE + "'steps':['hyperlink number 1','hyperlink number 2','hyperlink number 3','hyperlink number 4']"));
    }

    /**
     * Effect first asks for confirmation and cancels the pending operation; on yes it sets
     * cusstatus to 1, writes one operate log row and refreshes, on no nothing changes.
     */
    @Test
    void effectConfirmedMakesRowEffectiveAndLogs() {
        assertEquals("[hrbm_extcasemanage] confirm 扩展场景将生效，是否继续？\n[hrbm_extcasemanage] cancel effect\n[hrbm_extcasemanage] success 生效成功。\n"
                + "[hrbm_extcasemanage] invokeOperation refresh\n[hrbm_extcasemanage] refresh\nstore changes:\nhrbm_extcasemanage 2: changed {cusstatus=1}\n"
                + "bos_operatelog 1: added {entity=hrbm_extcasemanage, objectid=2, content=effect, id=1}",
                run(MANAGE + "'steps':['select 2','op effect','confirm yes']"));
        assertFalse(run(MANAGE + "'steps':['select 2','op effect','confirm no']").contains("changed"));
        // The domain service reports false for id 9, which is not among the store's rows.
        assertFalse(ServiceFactory.getService(IExtCaseManageDomainService.class).effect(9L));
    }

    /**
     * No selection, an already effective row and two selected rows each stop effect with their own
     * tip, and no row changes.
     */
    @Test
    void effectRejectsEffectiveRowOrTwoRows() {
        assertEquals("[hrbm_extcasemanage] tip 请选择要执行的数据。\n[hrbm_extcasemanage] tip 该数据已生效。\n[hrbm_extcasemanage] cancel effect\n"
                + "[hrbm_extcasemanage] tip 只能选择一条数据进行操作。\n[hrbm_extcasemanage] cancel effect\nstore changes:",
                run(MANAGE + "'steps':['op effect','select 1','op effect','select 2,3','op effect']"));
    }

    /**
     * Opening row 2 by pkId and saving after editing the name changes only that row.
     */
    @Test
    void extCaseOpensAndSavesAsBaseData() {
        assertEquals("store changes:\nhrbm_extcase 2: changed {name=丙}", run("'store':{'hrbm_extcase':[{'id':1,'name':'甲'},{'id':2,'name':'乙'}]},"
                + "'form':'hrbm_extcase','pkId':2,'steps':['set name 丙','op save']"));
    }

    /**
     * The collect form shows the config list for the chosen entity and saves with the ISV key when
     * the entity belongs to the current isv and the plain key when it does not.
     */
    @Test
    void collectShowsConfigListAndSaveCarriesIsvOrStandardKey() {
        // The string ends at 'id': so each call appends the entity id and closes the params.
        final String collect = "'store':{" + ENTITIES + "},'form':'hrbm_collect','steps':['op save'],'params':{'id':";
        assertEquals("[hrbm_collect] value obj = 100\n[hrbm_collect] showForm hrbm_embcollect bill=hom_infocollectconfig NewTabPage target=contentflex {}\n"
                + "[hrbm_collect] operate save {logicentity_extCaseKey=ADD_COLLECT_VIEW_ISV}\nstore changes:", run(collect + "100}"));
        // The third output line is the save call, after the value line and the showForm line.
        assertEquals("[hrbm_collect] operate save {logicentity_extCaseKey=ADD_COLLECT_VIEW}", run(collect + "101}").split("\n")[2]);
    }

    /**
     * A file view opened for adding without a bizmodel is cancelled; with one, save_effect runs
     * effect with the THREE_NEW key and switches the form to VIEW, and confirming jumps to the
     * menu whose formId is mg.
     */
    @Test
    void fileViewNeedsBizmodelAndEffectJumpsToMenu() {
        assertEquals("[hrbm_psfileview] open cancelled\nstore changes:", run("'form':'hrbm_psfileview','status':'ADDNEW'"));
        final String lines = run("'store':{" + ENTITIES + MENUS + "},'form':'hrbm_mgfileview','status':'ADDNEW','params':{'bizmodel':101},"
                + "'steps':['op save_effect','confirm yes','op save']");
        // The first two output lines are skipped, and the added row's field dump is cut at "
        // {bizmodel" so only its id is compared.
        assertEquals("[hrbm_mgfileview] invokeOperation effect {ishasright=true, skipCheckDataPermission=true, logicentity_extCaseKey=THREE_NEW}\n"
                + "[hrbm_mgfileview] confirm 操作提示 | 附表已成功添加至档案多视图配置选项中！请前往档案多视图操作页面进一步操作，如需跳转，请点击“确定”。\n"
                + "[hrbm_mgfileview] setStatus VIEW\n[hrbm_mgfileview] updateView\n"
                + "[hrbm_mgfileview] setVisible true [save_effect, modify]\n[hrbm_mgfileview] setVisible false [save_effect]\n"
                + "[hrbm_mgfileview] openMenu 2153796614924428288 app=1WXBPN7+OHJZ {formId=mg}\nstore changes:\n"
                + "hrbm_mgfileview 1: added", lines.split("\n", 3)[2].split(" \\{bizmodel")[0]);
        assertEquals(101L, MemoryStore.rows("hrbm_mgfileview").get(0).getLong("bizmodel.id"));
        // Without MENUS no menu exists for the person form, so confirming gives an error, found on
        // the eighth output line.
        assertEquals("[hrbm_psfileview] error “人员信息”应用下没有配置菜单，请联系管理员添加菜单。", run("'store':{" + ENTITIES
                + "},'form':'hrbm_psfileview','status':'ADDNEW','params':{'bizmodel':100},'steps':['op effect','confirm yes']").split("\n")[7]);
    }

    /**
     * In VIEW modify is shown and save_effect hidden; modify switches to ADDNEW and swaps them,
     * and effect switches back; hideExit also hides bar_close.
     */
    @Test
    void buttonsFollowStatusAndHideExit() {
        final String view = "'store':{" + ENTITIES + ",'hrbm_mgfileview':[{'id':7,'bizmodel':{'id':101}}]},'form':'hrbm_mgfileview','pkId':7,'params':{'bizmodel':100";
        // Confirm lines are stripped before comparing because their text is not part of what this
        // test checks.
        assertEquals("[hrbm_mgfileview] setVisible true [save_effect, modify]\n[hrbm_mgfileview] setVisible false [save_effect]\n"
                + "[hrbm_mgfileview] setStatus ADDNEW\n[hrbm_mgfileview] updateView\n"
                + "[hrbm_mgfileview] setVisible true [save_effect, modify]\n[hrbm_mgfileview] setVisible false [modify]\n"
                + "[hrbm_mgfileview] setStatus VIEW\n[hrbm_mgfileview] updateView\n"
                + "[hrbm_mgfileview] setVisible true [save_effect, modify]\n[hrbm_mgfileview] setVisible false [save_effect]\nstore changes:",
                run(view + "},'status':'VIEW','steps':['op modify','op effect']").replaceAll("\n\\[hrbm_mgfileview] confirm [^\n]*", ""));
        // Without a status in the scenario the form opens with modify hidden, as in ADDNEW.
        assertEquals("[hrbm_mgfileview] setVisible true [save_effect, modify]\n[hrbm_mgfileview] setVisible false [modify]\n"
                + "[hrbm_mgfileview] setVisible false [bar_close]\nstore changes:", run(view + ",'hideExit':true}"));
    }
}
