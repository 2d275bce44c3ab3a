// Stands in for the event transport runtime's event store function: work run on the open database.
package unnamed;

public interface DatabaseFunction {
    Object apply(Object database);
}
