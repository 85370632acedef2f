/*
 * Game screen for one puzzle, moving from a loading state (1) to a loaded state (2). The
 * constructor picks commands by puzzle status and starts a thread that builds the CrosswordBoard.
 * While loading, paint reveals grid cells in steps that animateFill drives over the letters given
 * to setGrid. Once loaded, keys go to the board and commands save, clear, open settings or help,
 * or check the solution. attach must be called first, because commands and resume use the display
 * and navigator it stores.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class CrosswordCanvas extends Canvas implements CommandListener,Navigator,Runnable {

  private Application application;


  public CrosswordBoard game;
  public Display display;

  private QuestionForm menu;
  /**
   * When true, the next loading paint clears the screen, draws the title and repaints the cells
   * already revealed; the constructor and showNotify set it.
   */
  private boolean firstPaint;
  private int delay;
  private int timeout;
  private int prevFill;
  /**
   * Cells revealed so far in row-major order; prevFill holds the previous count, so a paint draws
   * only indices from prevFill up to fillCount.
   */
  private int fillCount;
  private int totalCells;
  private int fillStep;
  private int originX;
  private int originY;
  private int cellSize;
  private boolean sizeChanged;

  private PuzzleInfo puzzle = null;
  private char[][] grid = null;

  public static final Font font = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL);

  /**
   * 1 while the board loads, 2 once it exists; paint draws nothing for other values.
   */
  private int state;

  private Navigator navigator;

  /**
   * commandAction tells these apart by index: 0 settings, 1 set aside, 2 to menu, 3 clear, 4 help,
   * 5 solved.
   */
  private static final Command[] commands = new Command[] {
    new Command("Настройки",Command.SCREEN,1),
    new Command("Отложить",Command.BACK,1),
    new Command("В меню",Command.BACK,1),
    new Command("Очистить",Command.SCREEN,3),
    new Command("Справка",Command.HELP,4),
    new Command("Решен!",Command.SCREEN,5)
  };
  
  public CrosswordCanvas(Application app,PuzzleInfo pi) {

    application = app;
    puzzle = pi;
    game = null;
    menu = null; // created on demand
    sizeChanged = false;

    for (int ix = 0; ix < commands.length; ++ix) {
      // A finished puzzle (any nonzero status) offers only settings, to menu and help; an open
      // puzzle gets every command except to menu.
      if (puzzle.status!=0) {
        if (ix!=1&&ix!=3&&ix!=5) // omit set aside, clean command, and solved
          addCommand(commands[ix]);
      }
      else if (ix!=2) // omit 'back to menu' command
        addCommand(commands[ix]);
    }

    firstPaint = true;


    setState(1); // loading

    // Building the board off the UI thread lets the constructor return and the loading screen
    // paint meanwhile.
    Thread t = new Thread(this);
    t.start();

  }

  public void run() {

    SpriteFont sfLetters = new SpriteFont("/img/font_7x8.png",32,16,'А',8,7,false);
    SpriteFont sfNumbers = new SpriteFont("/img/numbers_5.png",10,10,'0',4,5,false);

    game = new CrosswordBoard("/crwds/"+puzzle.recordName+".res",getWidth(),getHeight(),sfLetters,
      sfNumbers,application.getConfig(),this);
    setState(2); // loaded

    repaint();
  }

  public void commandAction(Command c,Displayable s) {

    if (c==commands[0]) { // настройки
      // Makes the next loaded paint re-run game.layout with the canvas size current at that time.
      sizeChanged = true;

      application.getSettings().show(this,display);
    }
    // The board is null while it loads; there is nothing to save yet.
    if (c==commands[1]) { // отложить
      if (game!=null)
        game.saveState();
      navigator.resume();
    }
    if (c==commands[2]) { // в меню
      if (game!=null)
        game.saveState();
      navigator.resume();
    }
    // ConfirmForm clears the answers only if the user picks OK.
    if (c==commands[3]&&game!=null) {
      new ConfirmForm(game,"Подтверждение","Вы действительно хотите очистить кроссворд?").show(this,display);
    }

    if (c==commands[4]) // справка
      application.getHelp().show(this,display);

    if (c==commands[5]&&game!=null) {
      // setCurrent(alert) is queued behind the emulator's return to this canvas from its command
      // menu, and the alert then goes back to the screen that is current at that point.
      Alert alert=null;
      
      if (game.isFilled()) { // если заполнен
        if (game.isSolved()) {
          game.setMode((byte)1); // solved
          game.saveState();
          alert = new Alert("Кроссворд решен","Поздравляем, кроссворд решен абсолютно верно!",null,AlertType.INFO);
          puzzle.status = 1;
          alert.setTimeout(Alert.FOREVER);
          // Solving ends the game, so the main menu becomes the screen the alert returns to.
          display.setCurrent(application.getMainMenu());
          display.setCurrent(alert);
        }
        else { // not solved
          // Mode 2 keeps the board viewable, and keyPressed accepts digits only in mode 0.
          game.setMode((byte)2); // solved with errors
          game.saveState();
          alert = new Alert("Решение с ошибками","В решении кроссворда присутствуют ошибки. Вы можете их посмотреть, но изменение недоступно.",null,AlertType.WARNING);
          puzzle.status = 2;
          alert.setTimeout(Alert.FOREVER);
          display.setCurrent(alert);
        }
      }
      else { // not filled
        alert = new Alert("Кроссворд не заполнен","В кроссворде имеются незаполненные клетки.",null,AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);
        display.setCurrent(alert);
      }
      
    }
  }

  public void keyPressed(int keyCode) {

    // Keys wait until the board has loaded.
    if (game==null)
      return;

    // In modes 1 and 2, digit keys fall through to the later branches, where getGameAction may map
    // them to movement or FIRE.
    if (keyCode>='0'&&keyCode<='9'&&game.getMode()==0) // 0-9
      game.handleKey(keyCode);
    else if (keyCode=='*'||getGameAction(keyCode)==Canvas.FIRE) {
      // перейти к меню: '*' или FIRE
      menu = null;
      // A fresh form is built on each press, so it always sees the board's current mode.
      menu = new QuestionForm(game,game.getMode());
      menu.show(this,display);
    }
    else if (keyCode=='#') {
      // если mode =0, помогает очутиться на ближайшем пустом поле
      if (game.getMode()==0)
        game.moveToNearestBlank();
      else
        // иначе скок к следующей ошибке
        game.moveToNextError();
    }
    else {
      switch (getGameAction(keyCode)) {
      case Canvas.RIGHT :
        game.moveRight();
        break;
      case Canvas.LEFT :
        game.moveLeft();
        break;
      case Canvas.DOWN :
        game.moveDown();
        break;
      case Canvas.UP :
        game.moveUp();
        break;
      }
    }

    // Painting synchronously lets each repeated key press show its step before the next one.
    repaint();
    serviceRepaints();
  }

  public void keyRepeated(int keyCode) {
    keyPressed(keyCode);
  }

  public void attach(Navigator ref,Display disp) {
    this.display = disp;
    this.navigator = ref;
    this.display.setCurrent(this);
    this.setCommandListener(this);
  }

  public void paint(Graphics g) {

    if (state==1) { // loading
      if (firstPaint) {
        // layoutBoard resets the fill counters; keep the cells already shown.
        int shown = fillCount;
        layoutBoard();
        fillCount = prevFill = shown;
        g.setColor(0x9090ff);
        g.fillRect(0,0,getWidth(),getHeight());
        g.setColor(0xa00000);
        g.setFont(font);
        g.drawString(puzzle.title,getWidth()/2,1,Graphics.HCENTER|Graphics.TOP);

        // redraw the cells already shown
        drawFilled(g,0,prevFill);
     
        firstPaint= false;
      }
      // Draws only the cells revealed since the previous paint.
      drawFilled(g,prevFill,fillCount);
    }
    if (state==2) {
      g.setColor(0xffffff);
      g.fillRect(0,0,getWidth(),getHeight());

      if (sizeChanged) {
        sizeChanged = false;
        game.layout(getWidth(),getHeight());
      }

      game.paint(g);
    }
  }

  public void resume() {
    display.setCurrent(this);
    this.setCommandListener(this);
    repaint();
    serviceRepaints();
  }

  public void show() {
    resume();
  }

  public void goBack() {
    resume();
  }

  public final synchronized void setState(int ns) {
    state = ns;
  }

  /**
   * Grows the cell size, with a pitch of cellSize+1 that leaves a one-pixel gap, until the grid
   * overruns, then backs off by one. With a 128x160 canvas, a font height of 12 and a 15x15 grid,
   * cellSize 8 gives originX (128-135)/2 = -3, so the loop stops and cellSize becomes 7, with
   * originX 4 and originY 27.
   */
  public void layoutBoard() {

    int cx = getWidth();
    int cy = getHeight() - (font.getHeight()+2);
 
    // grow the cell size until the grid no longer fits below the title
    cellSize = 0;
    do {
      ++cellSize;
      originX = (cx - ((cellSize+1)*puzzle.cols))/2;
      originY = ((cy - ((cellSize+1)*puzzle.rows))/2)+(font.getHeight()+2);
    }
    while (!(originY<=(font.getHeight()+2)||originX<0));
    cellSize--;
    originX = (cx - ((cellSize+1)*puzzle.cols))/2;
    originY = ((cy - ((cellSize+1)*puzzle.rows))/2)+(font.getHeight()+2);

    totalCells = puzzle.cols*puzzle.rows;
    // Sets the reveal step; for example, 225 cells with recordIndex 0 give 45 cells per step, so
    // the grid fills in five steps.
    fillStep = totalCells/(puzzle.recordIndex+5);

    delay = 10;
    timeout=80;
    fillCount = 0;
    prevFill = 0;
  }

  public void setGrid(char[][] letters) {
    grid = letters;
  }

  /**
   * Advances the reveal by one step, capped at totalCells, paints it at once, then waits 10 ms so
   * each step stays visible; wait needs the monitor that synchronized provides.
   */
  public synchronized void animateFill(int filled) {

    prevFill = fillCount;

    fillCount+=fillStep; // заполняя
    if (fillCount>totalCells)
      fillCount = totalCells;

    repaint();
    serviceRepaints();
    try {
      synchronized (this) {
        wait(10L);
      }
    }
    catch (Exception e) {}
  }

  /**
   * Walks cells row by row, counting an index, and fills only indices in [oldCount, newCount):
   * white where the letter is nonzero, black otherwise. Nothing is drawn until setGrid supplies a
   * grid.
   */
  private void drawFilled(Graphics g,int oldCount,int newCount) {

    int row=0;
    int itemCount = 0;

    if (grid!=null) {
      while (row<puzzle.rows&&itemCount<newCount) {
        int col=0;
        while (col<puzzle.cols&&itemCount<newCount) {
          if (itemCount>=oldCount) {
            if (grid[row][col]!=0)
              g.setColor(0xffffff);
            else
              g.setColor(0x000000);
     
            g.fillRect(originX+(col*(cellSize+1)),originY+(row*(cellSize+1)),cellSize,cellSize);
          }

          ++col;
          ++itemCount;
        }

        ++row;
      }
    }
  }

  /**
   * Coming back to the canvas forces the loading paint to redraw its background and the cells
   * already revealed.
   */
  public void showNotify() {
    firstPaint = true;
    repaint();
  }

}
