/*
 * Three public static int arrays hold fixed numeric ids in sets of three, three and ten; the file
 * has no logic.
 */
package colorpicker;

public final class ColorPickerAttrs {

  public static final int[] primaryAttrs = {2130968681, 2130968685, 2130969425};

  public static final int[] secondaryAttrs = {2130968682, 2130968686, 2130969426};

  public static final int[] styleAttrs = {2130968594, 2130968883, 2130968980, 2130968981, 2130969067,
      2130969332, 2130969368, 2130969423, 2130969427, 2130969428};
}
