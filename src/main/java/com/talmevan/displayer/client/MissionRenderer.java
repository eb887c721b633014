/*
 * Keeps a client-side map of missions keyed by id and draws each visible one as a title with one
 * line per objective, stacked down the screen from yOffset. Four network handlers (create, update,
 * remove, sync) change the map, and render reads it each frame. Because the map is a
 * ConcurrentHashMap, a handler can run while render iterates without throwing
 * ConcurrentModificationException. The layout and colour fields are overwritten by updateConfig
 * and updateConfigWithScale, and a sync also replaces every mission. The package-visible static
 * drawScaledText is shared with TimerRenderer for all of its scaled text.
 */
package com.talmevan.displayer.client;

import com.talmevan.displayer.client.utils.ColorUtil;
import com.talmevan.displayer.network.MissionCreatePayload;
import com.talmevan.displayer.network.MissionRemovePayload;
import com.talmevan.displayer.network.MissionSyncPayload;
import com.talmevan.displayer.network.MissionUpdatePayload;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * MissionRenderer - Sistema de renderizado de misiones/objetivos para el cliente.
 */
@Environment(EnvType.CLIENT)
public class MissionRenderer {
    
    private final class_310 client;
    /**
     * Keyed by mission id, so a second create with the same id replaces the first.
     * ConcurrentHashMap does not iterate in insertion order, so the top-to-bottom order of
     * missions is not the order in which they arrived.
     */
    private final Map<String, ClientMission> activeMissions = new ConcurrentHashMap<>();
    
    // Variables de configuración
    private boolean enabled = true;
    /**
     * Only calculateBaseX reads this, and only for the x coordinate. render starts every layout at
     * yOffset from the top.
     */
    private String position = "top_left";
    private int xOffset = 10;
    private int yOffset = 10;
    private int maxWidth = 250;
    /**
     * Colours are ARGB ints with alpha in the top byte. 0x80 here gives roughly half transparency.
     */
    private int backgroundColor = 0x80000000;
    private int titleColor = 0xFFFFFFFF;
    private int objectiveColor = 0xFFCCCCCC;
    private int completedColor = 0xFF00FF00;
    private boolean shadow = true;
    private boolean fadeIn = true;
    private boolean fadeOut = true;
    private boolean slideIn = true;
    private int slideDuration = 500;
    /**
     * Multiplies the text size, the line height and the gap between missions. It changes only
     * through updateConfigWithScale.
     */
    private float scale = 1.2f;
    
    public MissionRenderer(class_310 client) {
        this.client = client;
    }
    
    /**
     * Actualizar configuración del renderizado.
     */
    public void updateConfig(boolean enabled, String position, int xOffset, int yOffset, 
                           int maxWidth, String backgroundColor, String titleColor, 
                           String objectiveColor, String completedColor, boolean shadow,
                           boolean fadeIn, boolean fadeOut, boolean slideIn, int slideDuration) {
        // Fields are assigned in order. If a colour string is null or has bad hex digits,
        // parseColor throws partway through, leaving the fields before it already updated.
        this.enabled = enabled;
        this.position = position;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.maxWidth = maxWidth;
        this.backgroundColor = parseColor(backgroundColor);
        this.titleColor = parseColor(titleColor);
        this.objectiveColor = parseColor(objectiveColor);
        this.completedColor = parseColor(completedColor);
        this.shadow = shadow;
        this.fadeIn = fadeIn;
        this.fadeOut = fadeOut;
        this.slideIn = slideIn;
        this.slideDuration = slideDuration;
    }
    
    /**
     * Actualizar configuración del renderizado con escala.
     */
    public void updateConfigWithScale(boolean enabled, String position, int xOffset, int yOffset, 
                                    int maxWidth, String backgroundColor, String titleColor, 
                                    String objectiveColor, String completedColor, boolean shadow,
                                    boolean fadeIn, boolean fadeOut, boolean slideIn, int slideDuration,
                                    float scale) {
        updateConfig(enabled, position, xOffset, yOffset, maxWidth, backgroundColor, 
                    titleColor, objectiveColor, completedColor, shadow, fadeIn, fadeOut, 
                    slideIn, slideDuration);
        // Set after the delegated call, so updateConfig alone never changes the scale.
        this.scale = scale;
    }
    
    /**
     * Dibujar texto con escala personalizada.
     */
    static void drawScaledText(class_332 context, class_327 textRenderer, class_2561 text, 
                               int x, int y, int color, boolean shadow, float scale) {
        // Aplicar transformación
        context.method_51448().pushMatrix();
        // The push on the previous line is matched by the pop below, so the scale does not leak
        // into later draws.
        // Translate first and then scale, so the text origin lands at the unscaled (x, y) and only
        // the glyphs grow. Reversing the order would also multiply the position by scale.
        context.method_51448().translate(x, y);
        context.method_51448().scale(scale, scale);
        
        // Dibujar texto en posición (0,0) con la transformación aplicada
        context.method_51439(textRenderer, text, 0, 0, color, shadow);
        
        context.method_51448().popMatrix();
    }
    
    /**
     * Parsear color desde string hexadecimal o nombre.
     */
    private int parseColor(String colorStr) {
        // A null string throws NullPointerException here. After '#', only 6 or 8 digits are
        // parsed; any other length falls through to the name switch and ends at the white default.
        if (colorStr.startsWith("#")) {
            String hex = colorStr.substring(1);
            if (hex.length() == 6) {
                // Six digits get opaque alpha OR-ed in: "#FF8800" becomes 0xFFFF8800.
                return 0xFF000000 | Integer.parseInt(hex, 16);
            } else if (hex.length() == 8) {
                // Eight digits are read as AARRGGBB. Long.parseLong is needed because a value like
                // "80000000" exceeds Integer.MAX_VALUE, and the int cast keeps the low 32 bits,
                // giving 0x80000000.
                return (int) Long.parseLong(hex, 16);
            }
        }
        
        // Lower-casing lets "Red" or "GREY" match. Any unknown name yields opaque white, the same
        // as "white".
        return switch (colorStr.toLowerCase()) {
            case "red" -> 0xFFFF0000;
            case "green" -> 0xFF00FF00;
            case "blue" -> 0xFF0000FF;
            case "yellow" -> 0xFFFFFF00;
            case "cyan" -> 0xFF00FFFF;
            case "magenta" -> 0xFFFF00FF;
            case "orange" -> 0xFFFFA500;
            case "pink" -> 0xFFFFC0CB;
            case "purple" -> 0xFF800080;
            case "brown" -> 0xFFA52A2A;
            case "gray", "grey" -> 0xFF808080;
            case "black" -> 0xFF000000;
            case "white" -> 0xFFFFFFFF;
            default -> 0xFFFFFFFF;
        };
    }
    
    /**
     * Renderizar misiones activas.
     * 
     * @param context El contexto de dibujo
     * @param tickDelta El delta de ticks
     */
    public void render(class_332 context, float tickDelta) {
        // Drawing is skipped when field_1724 on the client is null, as well as when the renderer
        // is disabled or has no missions.
        if (!enabled || client.field_1724 == null || activeMissions.isEmpty()) {
            return;
        }
        
        class_327 textRenderer = client.field_1772;
        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();
        
        // Calcular posición base
        int baseX = calculateBaseX(screenWidth);
        // Every position value starts here, including the bottom ones. Each mission pushes
        // currentY further down.
        int currentY = yOffset;
        
        // Renderizar cada misión activa
        for (ClientMission mission : activeMissions.values()) {
            if (!mission.isVisible()) {
                continue;
            }
            
            // renderMission returns the y just below its last drawn line. For a mission with no
            // objectives, it returns the y it was given.
            currentY = renderMission(context, textRenderer, mission, baseX, currentY, screenWidth);
            // The gap is truncated after scaling: scale 1.2 gives (int)3.6 = 3 pixels. It is also
            // added after a mission with no objectives, even though that mission drew nothing.
            currentY += (int)(3 * scale); // Espaciado entre misiones escalado
        }
    }
    
    /**
     * Calcular posición X base según la configuración.
     */
    private int calculateBaseX(int screenWidth) {
        return switch (position.toLowerCase()) {
            case "top_left", "bottom_left" -> xOffset;
            // Places the block so its maxWidth-wide area ends xOffset from the right edge. A
            // screen width of 854 with offset 10 and width 250 gives x = 594, however short the
            // text is.
            case "top_right", "bottom_right" -> screenWidth - xOffset - maxWidth;
            // Unrecognised position strings fall back to left alignment.
            default -> xOffset;
        };
    }
    
    /**
     * Renderizar una misión individual.
     */
    private int renderMission(class_332 context, class_327 textRenderer, ClientMission mission, 
                             int x, int y, int screenWidth) {
        List<ClientObjective> objectives = mission.getObjectives();
        // A mission with no objectives draws nothing, not even its title.
        if (objectives.isEmpty()) {
            return y;
        }
        
        // The scaled line height is truncated to an int, so lines can sit slightly closer than the
        // scaled glyphs.
        int fontHeight = (int)(textRenderer.field_2000 * scale);
        
        // Renderizar título
        class_2561 processedTitle = ColorUtil.color(mission.getTitle());
        drawScaledText(context, textRenderer, processedTitle, x, y, titleColor, shadow, scale);
        // The title gets 4 extra unscaled pixels below it. Objective lines below get no extra
        // spacing.
        y += fontHeight + 4;
        
        // Renderizar objetivos
        for (ClientObjective objective : objectives) {
            // Completed objectives use completedColor and a check-mark prefix. Pending ones use
            // objectiveColor and a circle prefix.
            int color = objective.isCompleted() ? completedColor : objectiveColor;
            String prefix = objective.isCompleted() ? "\u2713 " : "\u25cb ";
            String objectiveText = prefix + objective.getDescription();
            
            // Aplicar colorización a la descripción del objetivo
            class_2561 processedObjective = ColorUtil.color(objectiveText);
            
            // Limitar el ancho del texto si es necesario
            String plainText = processedObjective.getString();
            // Width is measured on the plain string and scaled before it is compared with
            // maxWidth. A trimmed line is rebuilt from that plain text, so any formatting from
            // ColorUtil is lost, and only the color argument styles it.
            if ((int)(textRenderer.method_1727(plainText) * scale) > maxWidth) {
                // Gives an unscaled limit 10 pixels under maxWidth: maxWidth 250 and scale 1.2
                // give (240 / 1.2) = 200. This value goes to method_27523 before "..." is
                // appended.
                int maxChars = (int)((maxWidth - 10) / scale); // Aproximación considerando la escala
                String trimmed = textRenderer.method_27523(plainText, maxChars) + "...";
                processedObjective = class_2561.method_30163(trimmed);
            }
            
            drawScaledText(context, textRenderer, processedObjective, x, y, color, shadow, scale);
            y += fontHeight;
        }
        
        return y;
    }
    
    /**
     * Calcular el ancho máximo necesario para los objetivos.
     */
    private int getMaxObjectiveWidth(class_327 textRenderer, List<ClientObjective> objectives) {
        // Returns the widest scaled objective line. It is not called from this class.
        int maxObjectiveWidth = 0;
        for (ClientObjective objective : objectives) {
            String prefix = objective.isCompleted() ? "\u2713 " : "\u25cb ";
            String objectiveText = prefix + objective.getDescription();
            class_2561 processedText = ColorUtil.color(objectiveText);
            // Measures the plain string of the coloured text, so formatting codes do not add
            // width.
            maxObjectiveWidth = Math.max(maxObjectiveWidth, (int)(textRenderer.method_1727(processedText.getString()) * scale));
        }
        return maxObjectiveWidth;
    }
    
    /**
     * Manejar misión creada.
     */
    public void handleMissionCreate(MissionCreatePayload payload) {
        // Stream.toList yields an unmodifiable list, so the objective set is fixed at creation.
        // Later changes go through ClientMission.updateObjective.
        List<ClientObjective> objectives = payload.objectives().stream()
            .map(obj -> new ClientObjective(obj.id(), obj.description(), obj.completed()))
            .toList();
        
        ClientMission mission = new ClientMission(payload.id(), payload.title(), objectives, payload.visible());
        // Replaces any mission already stored under the same id, including its objectives and
        // visibility.
        activeMissions.put(payload.id(), mission);
    }
    
    /**
     * Manejar actualización de misión.
     */
    public void handleMissionUpdate(MissionUpdatePayload payload) {
        // Updates for an unknown mission id are silently dropped.
        ClientMission mission = activeMissions.get(payload.missionId());
        if (mission != null) {
            mission.updateObjective(payload.objectiveId(), payload.completed());
        }
    }
    
    /**
     * Manejar eliminación de misión.
     */
    public void handleMissionRemove(MissionRemovePayload payload) {
        // When removeAll is set, it takes precedence, and missionId is ignored.
        if (payload.removeAll()) {
            activeMissions.clear();
        } else {
            // Removing an id that is not present does nothing.
            activeMissions.remove(payload.missionId());
        }
    }
    
    /**
     * Manejar sincronización de misiones.
     */
    public void handleMissionSync(MissionSyncPayload payload) {
        // Actualizar configuración con escala
        updateConfigWithScale(payload.enabled(), payload.position(), payload.xOffset(), payload.yOffset(),
                            payload.maxWidth(), payload.backgroundColor(), payload.titleColor(),
                            payload.objectiveColor(), payload.completedColor(), payload.shadow(),
                            false, false, false, 500, payload.scale());
        
        // Limpiar misiones activas
        activeMissions.clear();
        
        // Agregar misiones sincronizadas
        for (MissionCreatePayload missionPayload : payload.missions()) {
            // The updateConfigWithScale call above always passes false for fade and slide and 500
            // for the duration. Each mission is then rebuilt as in handleMissionCreate, after the
            // clear, so missions missing from the sync disappear, and duplicate ids in the list
            // keep the last one.
            List<ClientObjective> objectives = missionPayload.objectives().stream()
                .map(obj -> new ClientObjective(obj.id(), obj.description(), obj.completed()))
                .toList();
            
            ClientMission mission = new ClientMission(missionPayload.id(), missionPayload.title(), objectives, missionPayload.visible());
            activeMissions.put(missionPayload.id(), mission);
        }
    }
    
    /**
     * Obtener una misión por ID.
     */
    public ClientMission getMission(String id) {
        // Returns null for an unknown id.
        return activeMissions.get(id);
    }
    
    /**
     * Obtener todas las misiones activas.
     */
    public Collection<ClientMission> getActiveMissions() {
        // Returns the map's live view rather than a snapshot, so later handler calls show through
        // it. Its iteration is weakly consistent and never throws while the map changes.
        return activeMissions.values();
    }
    
    /**
     * Verificar si hay misiones activas.
     */
    public boolean hasActiveMissions() {
        return !activeMissions.isEmpty();
    }
}
