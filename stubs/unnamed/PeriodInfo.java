// Stand-in for a media player / socket library value type.
package unnamed;

public class PeriodInfo {
}
