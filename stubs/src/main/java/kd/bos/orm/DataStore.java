// Stand-in for the host platform's database and ORM: in-memory tables of rows by entity name.
package kd.bos.orm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class DataStore {
    private static final Map<String, List<DynamicObject>> TABLES = new HashMap<>();

    public static synchronized DynamicObject[] query(String entityName, String selectFields, QFilter... filters) {
        List<DynamicObject> result = new ArrayList<>();
        for (DynamicObject row : table(entityName)) {
            if (!passes(row, filters)) {
                continue;
            }
            DynamicObject copy = new DynamicObject();
            if (selectFields == null) {
                copy.putAll(row);
            } else {
                Arrays.stream(selectFields.split(",")).map(String::trim).forEach(field -> copy.set(field, row.get(field)));
            }
            result.add(copy);
        }
        return result.toArray(new DynamicObject[0]);
    }

    public static synchronized void save(String entityName, DynamicObject... rows) {
        List<DynamicObject> table = table(entityName);
        for (DynamicObject row : rows) {
            long id = row.getLong("id");
            if (id == 0L) {
                row.set("id", table.stream().mapToLong(stored -> stored.getLong("id")).max().orElse(0L) + 1);
            } else {
                table.removeIf(stored -> stored.getLong("id") == id);
            }
            table.add(row);
        }
    }

    public static synchronized void delete(String entityName, QFilter... filters) {
        table(entityName).removeIf(row -> passes(row, filters));
    }

    private static List<DynamicObject> table(String entityName) {
        return TABLES.computeIfAbsent(entityName, name -> new ArrayList<>());
    }

    private static boolean passes(DynamicObject row, QFilter[] filters) {
        return Arrays.stream(filters).allMatch(filter -> filter == null || filter.test(row));
    }
}
