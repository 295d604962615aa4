// Stand-in for the Flutter embedding's exclusive activity component.
package unnamed;

public class AttachedActivity {
}
