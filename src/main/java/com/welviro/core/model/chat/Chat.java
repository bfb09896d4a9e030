package com.welviro.core.model.chat;

import com.welviro.core.model.chat.section.ChatSection;
import com.welviro.core.util.RangeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a chat message. It has no color or formatting but
 * contains a list of sections that describe the styling
 *
 */
public class Chat{
    private List<ChatSection> components = new ArrayList();
    private String text;

    public Chat(String text) {
        this.text = text;
    }

    /**
     * Mutates the argument: its sections are shifted by this text's length so they stay aligned in
     * the joined text. For example, appending "cd" to "ab" moves a section at 0..1 in "cd" to
     * 2..3.
     */
    public void append(Chat other) {
        other.shiftComponents(text.length());
        components.addAll(other.getComponents());
        text+=other.getText();
    }

    public void addComponent(ChatSection component) {
        this.components.add(component);
    }

    public int getLength() {
        return getText().length();
    }

    public void shiftComponents(int length) {
        for(ChatSection component:components) {
            component.shift(length);
        }
    }

    /**
     * Replaces each two-character "%N" with replacements[N-1], so "%1" takes replacements[0].
     * Character.getNumericValue also maps letters, so "%a" takes index 9. Placeholders with no
     * matching non-null entry stay in the text, and so does "%0". Inserted text is not scanned
     * again.
     */
    public void formatArgs(Chat... replacements) {
        int i = 0;
        while (i != -1) {
            i = getText().indexOf('%', i);
            // Stop when there is no further % or nothing follows it
            if (i == -1 || i + 1 >= getText().length()) {
                break;
            }
            int numericValue = Character.getNumericValue((char) getText().codePointAt(i + 1));
            int index = numericValue - 1;
            // Skip characters that have no positive numeric value
            if (numericValue > 0&&index<replacements.length&&replacements[index]!=null) {
                replaceRange(i, i + 1, replacements[index]);
                i += replacements[index].getLength();
                continue;
            }
            // Don't loop if we can't find another %
            if (i != -1) {
                i++;
            }
        }
        
    }

    public List<ChatSection> getComponents() {
        return components;
    }

    /**
     * start and end are inclusive, so end - start + 1 characters go, and diff is the net change in
     * length. Replacing "%1" with "abc" gives diff 1. Sections fully inside the range are dropped.
     * Sections that straddle it are trimmed or split. Sections after it shift by diff.
     */
    private void replaceRange(int start, int end, Chat chat) {
        
        int diff = chat.getLength() - ((end - start) + 1);
        List<ChatSection> toAdd = new ArrayList();
        List<ChatSection> toRemove = new ArrayList();
        for(ChatSection cs:components) {
            // Taken before any setStart, because getEnd is computed from the start.
            int oldEnd = cs.getEnd();
            boolean startInRange = RangeUtil.isInRange(start, end, cs.getStart());
            boolean endInRange = RangeUtil.isInRange(start, end, cs.getEnd());
            if (cs.getStart() < start && cs.getEnd() > end) {
                ChatSection second = cs.copy();
                second.setStart(end + diff+1);
                second.setEnd(oldEnd+diff);
                if(second.getLength()>0){
                    toAdd.add(second);
                }
                cs.setEnd((start-1));
            } else if(cs.getStart() < start && endInRange){
                cs.setEnd((start-1));
            }
            else if (startInRange && endInRange) {
                toRemove.add(cs);
            } else if (startInRange && cs.getEnd() > end) {
                cs.setStart(end + diff+1);
                cs.setEnd(oldEnd+diff);
            } else if (cs.getStart() > end && cs.getEnd() > end) {
                cs.setStart(cs.getStart() + diff);
                cs.setEnd(oldEnd + diff);
            } else if(cs.getStart() < start && cs.getEnd() > end){
                cs.setEnd(cs.getEnd()+diff);
            }
            // Sections trimmed down to no length are discarded rather than kept empty.
            if(cs.getLength()==0){
                toRemove.add(cs);
            }
            
        }
        components.addAll(toAdd);
        // The inserted chat's sections are relative to its own text, so copies of them move to
        // where it now starts; the same chat may fill more than one placeholder.
        for (ChatSection cs : chat.getComponents()) {
            components.add(cs.copy().shift(start));
        }
        components.removeAll(toRemove);
        // The text is rebuilt only after the loop, because the section checks above use the old
        // positions.
        text = getText().substring(0, start) + chat.getText() + getText().substring(end + 1, getLength());
        
    }

    /**
     * Overwrites the section's start and length so that it spans the whole current text.
     */
    public void appendComponent(ChatSection section) {
        section.setStart(0);
        section.setLength(getText().length());
        components.add(section);
    }

    public void offsetComponents(int length) {
        for(ChatSection component:components){
            component.shift(length);
        }
    }

    public String getText() {
        return text;
    }

   
}
