/*
 * Supplies the help messages for a tutorial stage, each shown in its own dialog.
 */
package net.dalnonex.determination.tutorial;

import java.util.List;

interface IHelpText {
    List<String> getHelpText();
}
