/*
 * Shows a label between left and right arrow buttons and cycles through the unlocked entries of a
 * reward list. Each click asks EnumUtils for the previous or next unlocked entry after the current
 * one, shows its name and passes it to the listener. select sets the current entry directly
 * without notifying anyone. All widgets sit in the table returned by getTable.
 */
package net.dalnonex.determination.window;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;

import java.util.List;

import net.dalnonex.determination.puzzle.Direction;
import net.dalnonex.determination.ui.components.ArrowButton;
import net.dalnonex.determination.ui.components.DLabel;
import net.dalnonex.determination.unlock.Reward;
import net.dalnonex.determination.utils.EnumUtils;

public class ArrowChooser<E extends Reward> implements Disposable {

    private E defaultItem;
    private E selectedItem;
    private DLabel selectedItemLabel;

    private ArrowButton leftButton;
    private ArrowButton rightButton;

    private ChosenListener<E> chosenListener;

    private Table table;

    public ArrowChooser(final List<E> allValues, E defaultItemValue, final ArrowChooser.ChosenListener<E> chosenListener) {
        // The label must exist before select runs, because select writes the name into it.
        selectedItemLabel = new DLabel(defaultItemValue.getName());
        selectedItemLabel.setAlignment(0);

        select(defaultItemValue);

        this.chosenListener = chosenListener;

        table = new Table();

        leftButton = new ArrowButton(Direction.LEFT);
        leftButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The handlers call the listener passed to the constructor, which is the same
                // object stored in the chosenListener field.
                selectedItem = EnumUtils.getPreviousUnlockedRewardable(selectedItem, allValues);
                selectedItemLabel.setText(selectedItem.getName());
                chosenListener.onChosen(selectedItem);
            }
        });

        rightButton = new ArrowButton(Direction.RIGHT);
        rightButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                selectedItem = EnumUtils.getNextUnlockedRewardable(selectedItem, allValues);
                selectedItemLabel.setText(selectedItem.getName());
                chosenListener.onChosen(selectedItem);
            }
        });

        table.row();
        // Fixed 80-pixel arrow cells surround a label cell 240 wide that also takes any extra
        // width.
        table.add(leftButton).left().height(80).width(80).padRight(15);
        table.add(selectedItemLabel).expandX().fillX().pad(5).width(240);
        table.add(rightButton).right().height(80).width(80).padLeft(15);
        table.pack();
    }

    public Table getTable() {
        return table;
    }

    public void select(E e) {
        this.selectedItem = e;
        // The default is overwritten together with the selection, so it tracks the last value
        // passed here rather than the constructor's argument.
        this.defaultItem = selectedItem;
        this.selectedItemLabel.setText(defaultItem.getName());
    }

    @Override
    public void dispose() {
        rightButton.dispose();
        leftButton.dispose();
    }

    public interface ChosenListener<E extends Reward> {
        void onChosen(E chosen);
    }
}
