/*
 * Runs hrbm_selectlogicentity against one scene-card config row and seven logic-entity rows, and
 * checks which ids its F7 lists under different config values, plus what OK returns.
 */
package kd.hdtc.hrbm.formplugin.web.logicentity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.hdtc.hrbm.example.ScenarioRunner;

class SelectLogicEntityTest {

    /**
     * Row 11 passes every filter, and 12 is its child; 13 has no parent. Children 14 to 17 each
     * differ from 12 in one field: isv kingdee, bizobj 200, cusstatus 0, and isfieldext false.
     */
    private static final String ROWS = "{'id':11,'bizobj':100,'cusstatus':'1','isfieldext':true,'isv':'kdtest'},"
        + "{'id':12,'bizobj':100,'cusstatus':'1','isfieldext':true,'isv':'kdtest','pid':11},"
        + "{'id':13,'bizobj':100,'cusstatus':'1','isfieldext':true,'isv':'kdtest'},"
        + "{'id':14,'bizobj':100,'cusstatus':'1','isfieldext':true,'isv':'kingdee','pid':11},"
        + "{'id':15,'bizobj':200,'cusstatus':'1','isfieldext':true,'isv':'kdtest','pid':11},"
        + "{'id':16,'bizobj':100,'cusstatus':'0','isfieldext':true,'isv':'kdtest','pid':11},"
        + "{'id':17,'bizobj':100,'cusstatus':'1','isfieldext':false,'isv':'kdtest','pid':11}";

    /**
     * The config text becomes the only hrbm_scenecardconfig row, so its id decides whether it
     * matches the sceneCardconfigid 7 param.
     */
    private static List<String> run(String config, String steps) {
        return ScenarioRunner.run(("{'isv':'kdtest','form':'hrbm_selectlogicentity','params':{'bizobj':'100',"
            + "'sceneCardconfigid':'7'},'store':{'hrbm_scenecardconfig':[{" + config + "}],"
            + "'hrbm_logicentity':[" + ROWS + "]},'steps':[" + steps + "]}").replace('\'', '"'));
    }

    private static String f7(String config) {
        // Only the F7 line, the first output of a scenario with just that step.
        return run(config, "'f7 logicentity'").get(0);
    }

    @Test
    void listsTheRangeWithItsChildrenAndReturnsTheChoice() {
        // Bizobjs [300] leaves out bizobj 100, so the range comes from logicentities [11], and
        // case 1010_S adds child 12.
        assertEquals(Arrays.asList("[hrbm_selectlogicentity] tip 请先选择逻辑实体。",
            "[hrbm_selectlogicentity] f7 logicentity bos_listf7 rows [11, 12]",
            "[hrbm_selectlogicentity] returnDataToParent {logicntityid=12, sceneCardconfigid=7}",
            "[hrbm_selectlogicentity] close", "store changes:"),
            run("'id':7,'currentisvflag':1,'bizobjs':[300],'logicentities':[11],"
                + "'extcases':[{'id':1,'number':'1010_S'}]",
                "'click btnok','f7 logicentity 12','click btnok'"));
    }

    @Test
    void rangeRulesNarrowOrOpenTheList() {
        // With id 8 the config does not match param 7, and kingdee row 14 appears alongside 11 to
        // 13, so isv is not filtered then.
        final String prefix = "[hrbm_selectlogicentity] f7 logicentity bos_listf7 rows ";
        // 3030_S 情景不带出子实体
        assertEquals(prefix + "[11]",
            f7("'id':7,'currentisvflag':1,'logicentities':[11],'extcases':[{'id':1,'number':'3030_S'}]"));
        // 业务对象整体在范围内：不按实体限制
        assertEquals(prefix + "[11, 12, 13]", f7("'id':7,'currentisvflag':1,'bizobjs':[100],'logicentities':[11]"));
        // 标识 0：只取标品实体
        assertEquals(prefix + "[14]", f7("'id':7,'currentisvflag':0,'logicentities':[11]"));
        // 无此场景卡片配置：只按业务对象、生效、可扩展过滤
        assertEquals(prefix + "[11, 12, 13, 14]", f7("'id':8,'currentisvflag':1,'logicentities':[11]"));
    }
}
