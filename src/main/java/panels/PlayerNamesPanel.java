package panels;

public class PlayerNamesPanel {
}
