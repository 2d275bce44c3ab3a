// Stand-in for Google Play services' Api (names the API a client connects to).
package unnamed;

public final class ApiDescriptor {
    public final String name;

    public ApiDescriptor(String name) {
        this.name = name;
    }
}
