/*
 * Tests the add and revoke checks of the shared BizModelValidatorHandler for the onboarding person
 * info form. check runs the chosen check on each entity given as JSON and records "true" or
 * "false" plus the first output line, so one assertion covers the result and the message of every
 * case in order.
 */
package kd.hdtc.hrbm.formplugin.web.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.form.FormShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.stub.FormRuntime;
import kd.bos.stub.MemoryStore;
import kd.hdtc.hrbm.example.ScenarioRunner;
import org.junit.jupiter.api.Test;

class BizModelValidatorHandlerTest {

    /**
     * A single view with empty params and no model, used only as the target of the handler's
     * messages.
     */
    private static final FormView VIEW = new FormView("v", null, new FormShowParameter(), null, Collections.emptyMap(),
        Collections.emptyMap(), null);

    private static List<String> check(boolean add, String... entities) {
        final List<String> results = new ArrayList<>();
        for (String entity : entities) {
            // Output is reset before each entity so the first line belongs to that entity's check.
            FormRuntime.reset();
            final Map<?, ?> map = JSON.parseObject(entity.replace('\'', '"'));
            final boolean ok = add ? BizModelValidatorHandler.getHandler().validateAddPersonInfo(VIEW, MemoryStore.fromMap("le", map))
                : BizModelValidatorHandler.getHandler().validateRevokePersonInfo(VIEW, MemoryStore.fromMap("le", map));
            // The first eight characters are cut so only the message text is compared.
            results.add(ok + (FormRuntime.lines().isEmpty() ? "" : " " + FormRuntime.lines().get(0).substring(8)));
        }
        return results;
    }

    @Test
    void addRefusesCoveredBlockedOrNotEffective() {
        // The existence and support checks come before the effective check: hcf_candidate is
        // refused as present without any cusstatus, and hcf_canaddress is refused as unsupported
        // although it is also not effective.
        final String exists = "false 当前所选子实体在“入职人员信息”中已存在，无需重复添加。";
        assertEquals("[" + exists + ", " + exists + ", true, false 当前所选实体不支持添加至“入职人员信息”。, "
                + "false 只允许添加已生效的子实体。, true]",
            check(true, "{'number':'hcf_caneduexp','cusstatus':'1'}", "{'number':'hcf_candidate','extmetanum':'hcf_candidate'}",
                "{'number':'hcf_candidate','extmetanum':'kd_candidate','cusstatus':'1'}", "{'number':'hcf_canaddress','cusstatus':'0'}",
                "{'number':'le1','cusstatus':'0'}", "{'number':'le1','cusstatus':'1'}").toString());
        // A null entity passes the add check.
        assertEquals(true, BizModelValidatorHandler.getHandler().validateAddPersonInfo(VIEW, null));
    }

    @Test
    void revokeOnlyForEntitiesOfTheIsvExtension() {
        // The runner is used only to load the form metadata and set isv kdtest: a standard form
        // embedding std1, a kdtest extension of it embedding le1 and le2, and another isv's
        // extension embedding le3.
        ScenarioRunner.run(("{'isv':'kdtest','store':{'bos_formmeta':[{'id':100,'number':'hom_onbrdpersoninfo','embeds':'hcf_canbaseinfo,std1'},"
            + "{'id':101,'number':'kdtest_onbrd','parentid':'100','isv':'kdtest','embeds':'le1,le2'},"
            + "{'id':102,'number':'other_onbrd','parentid':'100','isv':'isv2','embeds':'le3'}]}}").replace('\'', '"'));
        // std1 is refused as standard, le2 passes, and le3 counts as absent because it is embedded
        // only by another isv's extension.
        assertEquals("[false 当前所选子实体为标品实体，不允许操作撤销。, true, false “入职人员信息”中不存在该实体，无需操作撤销。, "
                + "false “入职人员信息”中不存在该实体，无需操作撤销。]",
            check(false, "{'number':'std1'}", "{'number':'le2'}", "{'number':'le3'}", "{'number':'le'}").toString());
    }
}
