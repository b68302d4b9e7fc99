summon spore:verva ~ ~ ~
