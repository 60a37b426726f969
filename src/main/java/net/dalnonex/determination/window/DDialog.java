/*
 * Base for the dialogs here: it builds an unmovable window with an empty title and shows it
 * centred on its stage. It can also hide a parent dialog while it is open and show that parent
 * again when it closes.
 */
package net.dalnonex.determination.window;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

import net.dalnonex.determination.style.DWindowStyle;

public abstract class DDialog extends Dialog{

	protected Stage stage;
	private boolean hasParentBeenHidden;
	private DDialog parentDialog;
	
	protected DDialog(Stage stage) {
		super("",DWindowStyle.getInstance());
		setMovable(false);
		this.stage = stage;
		hasParentBeenHidden = false;		
	}
	
	public Dialog show(){
		super.show(stage, null);
		// Centres on whole pixels; for example a 900-wide dialog on a 1920-wide stage gets x =
		// 510.
		super.setPosition(Math.round((stage.getWidth() - getWidth())/2f), Math.round((stage.getHeight() - getHeight())/2f));
		return this;
	}
	
	public Dialog showAndHideParent(){
		if (parentDialog != null){
			parentDialog.hide();
			hasParentBeenHidden = true;
		}
		return show();
		
	}
	
	@Override
	public void hide(){
		super.hide(null);
		// The parent is shown again only if showAndHideParent hid it, and only once for each time
		// it did.
		if (parentDialog != null && hasParentBeenHidden){			
			parentDialog.show();
			hasParentBeenHidden = false;
		}
	}
	
	public void setParentDialog(DDialog dialog){
		this.parentDialog = dialog;
		// Adopts the parent's stage so that both dialogs appear on the same one; the parent must
		// not be null.
		this.stage = parentDialog.stage;
	}
	
	
	
}
