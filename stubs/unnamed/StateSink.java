// Stand-in for the view a UI library's state is applied to.
package unnamed;

public interface StateSink {
    void setEnabled(boolean enabled);

    void setLabel(String text, boolean selected);

    void setTitle(String title);

    void setColor(TextColor color, boolean selected);

    void setCount(TextCounter count);

    void setSize(DisplaySize size);

    void setPriority(Object priority);

    void setCode(TextCode code);

    void setCodeNote(TextCode code);

    void setPayload(Payload payload);
}
