/*
 * Resolves a button strategy either by button number or by an ext case number, which first maps to
 * a button number. Both maps live in a nested holder class.
 */
package kd.hdtc.hrbm.formplugin.web.tree.strategy;

import java.util.HashMap;
import java.util.Map;

import kd.hdtc.hrdbs.common.util.StringUtils;

public class ButtonStrategyContext {

    public static IButtonStrategy getButtonStrategy(String button) {
        return StrategyInstanceHolder.STRATEGY_MAP.get(button);
    }

    /**
     * Returns null when the ext case number has no mapping or maps to an empty button number.
     */
    public static IButtonStrategy getButtonStrategyByExtCaseNumber(String extCaseNumber) {
        String buttonNumber = StrategyInstanceHolder.CARD_BUTTON_MAP.get(extCaseNumber);
        if (StringUtils.isNotEmpty(buttonNumber)) {
            return getButtonStrategy(buttonNumber);
        }
        return null;
    }

    /**
     * The maps are built on first access to this class, which the JVM initializes only once.
     */
    private static class StrategyInstanceHolder {
        private static final Map<String, IButtonStrategy> STRATEGY_MAP = new HashMap<String, IButtonStrategy>(16);
        private static final Map<String, String> CARD_BUTTON_MAP = new HashMap<String, String>(16);

        static {
            // ext case number -> button number
            CARD_BUTTON_MAP.put("6020_S", "modifycadrereport");
            CARD_BUTTON_MAP.put("6010_S", "addcadremgfileviews");
        }
    }

}
