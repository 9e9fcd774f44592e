// Stand-in for the platform: a query condition (property, operator, value) that can test a stored row.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ors = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp.trim().toLowerCase();
        this.value = value;
    }

    public QFilter or(QFilter filter) {
        ors.add(filter);
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[] {this};
    }

    /** Stand-in: whether the row passes this filter or one joined with or. */
    public boolean test(DynamicObject row) {
        boolean result = testSelf(row);
        for (QFilter filter : ors) {
            result = result || filter.test(row);
        }
        return result;
    }

    /** Stand-in: whether the row passes every filter (a null or empty array passes all rows). */
    public static boolean testAll(QFilter[] filters, DynamicObject row) {
        if (filters != null) {
            for (QFilter filter : filters) {
                if (filter != null && !filter.test(row)) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean testSelf(DynamicObject row) {
        final List<Object> candidates = new ArrayList<>();
        if (isNumber(property)) {
            candidates.add(new BigDecimal(property.trim()));
        } else {
            collect(row, property, candidates);
        }
        switch (cp) {
            case "!=":
                return !anyMatch(candidates, "=");
            case "not in":
                return !anyMatch(candidates, "in");
            default:
                return anyMatch(candidates, cp);
        }
    }

    /** The values at the end of a dotted path; a collection on the way gives one value per element. */
    private static void collect(Object current, String path, List<Object> out) {
        if (current instanceof Collection) {
            for (Object item : (Collection<?>) current) {
                collect(item, path, out);
            }
            return;
        }
        if (path.isEmpty()) {
            out.add(current);
            return;
        }
        if (!(current instanceof DynamicObject)) {
            out.add(null);
            return;
        }
        final int dot = path.indexOf('.');
        final String head = dot < 0 ? path : path.substring(0, dot);
        collect(((DynamicObject) current).get(head), dot < 0 ? "" : path.substring(dot + 1), out);
    }

    private boolean anyMatch(List<Object> candidates, String op) {
        for (Object candidate : candidates) {
            if (match(candidate, op)) {
                return true;
            }
        }
        return false;
    }

    private boolean match(Object candidate, String op) {
        switch (op) {
            case "=":
                return same(candidate, value);
            case "in":
                for (Object item : value instanceof Collection ? (Collection<?>) value : Collections.singletonList(value)) {
                    if (same(candidate, item)) {
                        return true;
                    }
                }
                return false;
            case "like":
                final String regex = Pattern.quote(String.valueOf(value)).replace("%", "\\E.*\\Q");
                return candidate != null && String.valueOf(key(candidate)).matches(regex);
            // Only =, !=, in, not in and like are evaluated here, and any other operator throws,
            // whereas the platform's QFilter also takes comparisons such as > and <.
            default:
                throw new IllegalArgumentException("QFilter operator not supported: " + cp);
        }
    }

    /** Equality as the store sees it: a DynamicObject by its id, numbers by value, a missing value as 0 or "". */
    private static boolean same(Object left, Object right) {
        Object a = key(left);
        Object b = key(right);
        if (a == null && b == null) {
            return true;
        }
        if (a == null || b == null) {
            final Object other = a == null ? b : a;
            return other instanceof Number ? ((Number) other).doubleValue() == 0 : "".equals(other);
        }
        if (a instanceof Boolean || b instanceof Boolean) {
            return bool(a) == bool(b);
        }
        if (isNumeric(a) && isNumeric(b) && (a instanceof Number || b instanceof Number)) {
            return number(a).compareTo(number(b)) == 0;
        }
        return String.valueOf(a).equals(String.valueOf(b));
    }

    private static Object key(Object value) {
        return value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
    }

    private static boolean bool(Object value) {
        return value instanceof Boolean ? (Boolean) value
                : "true".equalsIgnoreCase(String.valueOf(value)) || isNumeric(value) && number(value).signum() != 0;
    }

    private static boolean isNumeric(Object value) {
        return value instanceof Number || value instanceof String && isNumber((String) value);
    }

    private static boolean isNumber(String text) {
        return text.trim().matches("-?\\d+(\\.\\d+)?");
    }

    private static BigDecimal number(Object value) {
        return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(String.valueOf(value).trim());
    }
}
