/*
 * Drives each card jump strategy end to end on an in-memory store. It opens the strategy's picker
 * from a main view, acts inside the picker, lets the close callback reach the strategy, and
 * compares the pages that were shown. The fixture holds one scene card config, one logic entity
 * and two form metadata rows, and it is reloaded before each test and between cases.
 */
package kd.hdtc.hrbm.formplugin.web.card;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.isv.ISVService;
import kd.bos.mvc.form.FormView;
import kd.bos.stub.FormRuntime;
import kd.bos.stub.MemoryStore;
import kd.hdtc.hrbm.business.domain.model.bean.BizModelDataBean;
import kd.hdtc.hrbm.common.enums.BizModelTypeEnum;

class BizModelCardJumpTest {

    /**
     * Scene card 7 has jump type 1020 and jumpform hrbm_next. Logic entity 11 sits under biz
     * object 100 and its appnumber points at application 1, while bos_devportal_bizapp row 2 has
     * masterid 1.
     */
    private static final String STORE = "{'hrbm_scenecardconfig':[{'id':7,'cardjumptype':'1020',"
        + "'jumpform':'hrbm_next'}],'hrbm_logicentity':[{'id':11,'number':'le11','bizobj':100,'cusstatus':'1',"
        + "'isfieldext':true,'mainentity':true,'isv':'kingdee','appnumber':[{'fbasedataid':{'id':1}}]}],"
        + "'bos_devportal_bizapp':[{'id':2,'masterid':1}],"
        + "'hrbm_tempmapping':[{'id':1,'rule':'persionBillTplType','dentityid':'T'}],'bos_formmeta':["
        + "{'id':51,'number':'kt_b','name':'B','isv':'kdtest','bizappid':2,'inheritpath':'T'},"
        + "{'id':52,'number':'hp_x','name':'X','isv':'kingdee','inheritpath':'5HXNRRCALP83'}]}";

    /**
     * The first expected line for every strategy that starts with the logic entity picker.
     */
    private static final String PICK_LOGIC_ENTITY =
        "[main] showForm hrbm_selectlogicentity Modal {bizobj=100, sceneCardconfigid=7}";

    @BeforeEach
    @SuppressWarnings("unchecked")
    void load() {
        // Runtime lines, store rows and the current isv are all reset here, so a case that calls
        // load again does not see lines or store edits left by an earlier jump.
        FormRuntime.reset();
        MemoryStore.clear();
        MemoryStore.load((Map<String, List<Map<String, Object>>>) FormRuntime.plain(JSON.parse(STORE)));
        ISVService.setCurrentIsv("kdtest");
    }

    /** 从主页面打开策略的选择页面，在其中操作，返回打开过的页面 */
    @SuppressWarnings("unchecked")
    private List<String> jump(Function<BizModelCardParamBean, AbstractBizModelCardJumpStrategy> make,
        BizModelTypeEnum type, Consumer<FormView> inPicker) {
        // Every strategy gets node 100, the single scene card config and the single logic entity;
        // only the model level differs between cases.
        final AbstractBizModelCardJumpStrategy strategy = make.apply(new BizModelCardParamBean(100L,
            MemoryStore.rows("hrbm_scenecardconfig").get(0),
            new BizModelDataBean(MemoryStore.rows("hrbm_logicentity").get(0), type)));
        // The opener asserts that the callback id equals the strategy's return action id, then
        // passes the returned data to handleCloseCallBack.
        final AbstractFormPlugin opener = new AbstractFormPlugin() {
            @Override
            public void closedCallBack(ClosedCallBackEvent e) {
                assertEquals(strategy.getReturnActionId(), e.getActionId());
                strategy.handleCloseCallBack(getView(), (Map<String, Object>) e.getReturnData());
            }
        };
        opener.setView(FormRuntime.mainView());
        FormRuntime.mainView().showForm(strategy.handleJumpFormShowParameter(opener));
        // The first openPending brings up the picker for inPicker to act on, and the second lets
        // any page shown from the close callback appear; after that only showForm lines are kept.
        FormRuntime.openPending();
        inPicker.accept(FormRuntime.lastShown());
        FormRuntime.openPending();
        return FormRuntime.lines().stream().filter(l -> l.contains("showForm")).collect(Collectors.toList());
    }

    /**
     * Makes a picker action that sets one F7 field to the given id and then clicks btnok.
     */
    private static Consumer<FormView> choose(String field, long id) {
        return p -> {
            FormRuntime.f7(p, field, id);
            FormRuntime.click(p, "btnok");
        };
    }

    @Test
    void eachStrategyOpensItsPickerThenTheJumpFormWithTheChoice() {
        final String next = "[main] showForm hrbm_next MainNewTabPage ";
        // Person bill add: the picker gets the node id and card id, and the jump page receives the
        // typed entry number and name, the chosen main entity 11, and a maintitle equal to the
        // entry name.
        assertEquals(Arrays.asList("[main] showForm hrbm_selectbilltemp Modal {bizobj=100, sceneCardconfigid=7}",
            next + "{entryname=名, entrynumber=abcd, mainentity=11, maintitle=名, sceneCardconfigid=7}"),
            jump(PersonBillAddCardJumpStrategy::new, BizModelTypeEnum.LOGIC_ENTITY, p -> {
                FormRuntime.setField(p, "entrynumber", "abcd");
                FormRuntime.setField(p, "entryname", "名");
                choose("mainentity", 11).accept(p);
            }));
        // Import case: the extension bill picker receives bizAppId 11 and application ids 1 and 2,
        // and choosing form 51 passes its number kt_b and its name B to the jump page.
        load();
        // 应用 1 的扩展应用 2 也在可选应用内
        assertEquals(Arrays.asList("[main] showForm hrbm_selectextbill Modal "
            + "{appId=[1, 2], bizAppId=11, bizobj=100, sceneCardconfigid=7}",
            next + "{logicEntityName=B, sceneCardconfigid=7, selectedExtBillNumber=kt_b}"),
            jump(PersonBillImportCardJumpStrategy::new, BizModelTypeEnum.LOGIC_ENTITY, choose("extbill", 51)));
        load();
        // Preset bill import has the same shape, using form 52 with number hp_x and name X.
        assertEquals(Arrays.asList("[main] showForm hrbm_selectprsetbill Modal {bizobj=100, sceneCardconfigid=7}",
            next + "{logicEntityName=X, sceneCardconfigid=7, selectedExtBillNumber=hp_x}"),
            jump(PresetBillImportCardJumpStrategy::new, BizModelTypeEnum.LOGIC_ENTITY, choose("presetbill", 52)));
        load();
        // The sync config strategy opens the logic entity picker, and after the choice it opens
        // hrcc_synconfitem as a modal with the chosen entity's number le11.
        assertEquals(Arrays.asList(PICK_LOGIC_ENTITY, "[main] showForm hrcc_synconfitem Modal {bizentity=le11}"),
            jump(ExtInfoSynConfigCenterBizModelCardJumpStrategy::new, BizModelTypeEnum.LOGIC_ENTITY,
                choose("logicentity", 11)));
    }

    @Test
    void syncConfigOnlyForJumpType1020AndALogicEntity() {
        // With the level set to BIZ_OBJ, or with the jump type changed to 1010, no sync config
        // page follows the choice.
        assertEquals(Arrays.asList(PICK_LOGIC_ENTITY), jump(ExtInfoSynConfigCenterBizModelCardJumpStrategy::new,
            BizModelTypeEnum.BIZ_OBJ, choose("logicentity", 11)));
        load();
        MemoryStore.rows("hrbm_scenecardconfig").get(0).set("cardjumptype", "1010");
        assertEquals(Arrays.asList(PICK_LOGIC_ENTITY), jump(ExtInfoSynConfigCenterBizModelCardJumpStrategy::new,
            BizModelTypeEnum.LOGIC_ENTITY, choose("logicentity", 11)));
    }

    @Test
    void pickerClosedWithoutAChoiceOpensNoJumpForm() {
        // Closing the picker without a choice leaves only the picker's own line.
        assertEquals(Arrays.asList(PICK_LOGIC_ENTITY),
            jump(NormalBizModelCardJumpStrategy::new, BizModelTypeEnum.LOGIC_ENTITY, FormRuntime::close));
    }
}
