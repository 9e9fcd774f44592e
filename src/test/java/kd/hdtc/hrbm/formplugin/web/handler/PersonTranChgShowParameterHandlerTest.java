/*
 * Checks that dealParameter sets l4Number only for business model type "4" with a bizmodel id
 * found among the stored logic entities, and how the value is chosen: the parent's extmetanum
 * (ext1), else the parent's number (p9), the fixed hom_onbrdbilltpl for an hcf_candidate business
 * object, else the entity's own number (le5). Type "3", unknown id 8, id 0 and an empty type all
 * leave it null.
 */
package kd.hdtc.hrbm.formplugin.web.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.FormShowParameter;
import kd.hdtc.hrbm.example.ScenarioRunner;
import org.junit.jupiter.api.Test;

class PersonTranChgShowParameterHandlerTest {

    @Test
    void l4NumberOnlyForLogicEntities() {
        ScenarioRunner.run(("{'store':{'hrbm_logicentity':[{'id':1,'number':'le1','extmetanum':'ext1'},"
            + "{'id':2,'number':'le2','extmetanum':'ext2','pid':{'id':1,'number':'le1','extmetanum':'ext1'}},"
            + "{'id':3,'number':'le3','pid':{'id':9,'number':'p9'}},{'id':4,'number':'le4','bizobj':{'id':7,'number':'hcf_candidate'}},"
            + "{'id':5,'number':'le5'}]}}").replace('\'', '"'));
        final List<Object> numbers = new ArrayList<>();
        final Object[][] cases = {{"4", 2L}, {"4", 3L}, {"4", 4L}, {"4", 5L}, {"3", 1L}, {"4", 8L}, {"4", 0L}, {"", 1L}};
        for (Object[] c : cases) {
            final FormShowParameter parameter = new FormShowParameter();
            parameter.setCustomParam("bizmodeltype", c[0]);
            parameter.setCustomParam("bizmodel", c[1]);
            new PersonTranChgShowParameterHandler().dealParameter(parameter);
            numbers.add(parameter.getCustomParam("l4Number"));
        }
        assertEquals("[ext1, p9, hom_onbrdbilltpl, le5, null, null, null, null]", numbers.toString());
    }
}
